// Stand-in for the Cosmos quote client's ICosmosClient (its work is done by a native library that
// can't be had here). Plain: Init keeps the event listener, but there is no Cosmos server to reach,
// so connecting fails with NOT_AVAILABLE, queries and subscriptions are refused with -1 (no request
// made) and the statistics stay zero. Written from CosmosInnerApi's and CosmosDisconnectTask's calls.
package com.selmetix.cosmos.tbapi2;

public abstract class ICosmosClient {

    /** The code every connect call answers: the native client is not there. */
    public static final int NOT_AVAILABLE = -1;

    public interface IOnQueryCallback {
        void onQuery(ITableFrame data, Object arg, boolean result, int errCode, String errMsg);
    }

    private static final ICosmosClient INSTANCE = new ICosmosClient() {
    };

    private IEventListener listener;

    public static ICosmosClient getInstance() {
        return INSTANCE;
    }

    public int Init(IEventListener listener, String logPath) {
        this.listener = listener;
        return 0;
    }

    public void SetLogLevel(int level) {
    }

    public void EnableDebugInfo(boolean enable) {
    }

    public int ConnectAndAuth(String address, int port, String sessionId, boolean ipv6) {
        return NOT_AVAILABLE;
    }

    public int Reconnect(String sessionId, String address, int port) {
        return NOT_AVAILABLE;
    }

    public int AuthSession(String sessionId, boolean ipv6) {
        return NOT_AVAILABLE;
    }

    public String GetErrorCodeString(int code) {
        return code == NOT_AVAILABLE ? "Cosmos native client not available" : "error " + code;
    }

    public long Query(String wql, Object arg, IOnQueryCallback callback, int timeoutSeconds, boolean sync) {
        return -1;
    }

    public long CreateSubscription(String wql, boolean snapshot) {
        return -1;
    }

    public long ModifySubscription(long subId, String wql) {
        return -1;
    }

    public long TerminateSubscription(long subId) {
        return -1;
    }

    public CosmosClientStat GetStatData() {
        return new CosmosClientStat();
    }

    public void Disconnect() {
    }
}
