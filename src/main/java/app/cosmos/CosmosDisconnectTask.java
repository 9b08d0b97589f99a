/*
 * Shared Runnable that disconnects the ICosmosClient singleton when run, so it can be posted to
 * any executor or handler.
 */
package app.cosmos;

import com.selmetix.cosmos.tbapi2.ICosmosClient;

public final class CosmosDisconnectTask implements Runnable
{
    public static final CosmosDisconnectTask instance = new CosmosDisconnectTask();

    public final void run()
    {
        com.selmetix.cosmos.tbapi2.ICosmosClient.getInstance().Disconnect();
    }
}
