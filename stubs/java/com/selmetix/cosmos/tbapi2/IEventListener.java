// Stand-in for the Cosmos quote client's IEventListener (the native client's callbacks: connection
// events, subscription pushes and service events), written from CosmosInnerApi's implementation.
package com.selmetix.cosmos.tbapi2;

import java.io.IOException;

public interface IEventListener {
    void onConEvent(int conStatus, String errorMsg);

    void onSubMessage(long subId, int errCode, String msg, ITableFrame data) throws IOException;

    void onSvcEvent(String service, int errorCode, long[] subIDs, long[] data);
}
