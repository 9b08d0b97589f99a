/*
 * Drops the live connection at once when the given server differs from the one currently
 * connected, so the next request reconnects through the server list. It does nothing without a
 * live connection or with a null server.
 */
package sky.client;

import com.selmetix.init.config.SkyServerBlock;

public final class ServerSwitchTask implements Runnable {
    public final SkyClientManager manager;
    public final SkyServerBlock server;

    @Override
    public final void run() {
        if (manager.hasLiveConnection() && server != null) {
            boolean isSame = server.isSameObj(manager.currentServer);
            if (!isSame) {
                manager.scheduleDisconnect(0L);
            }
        }
    }

    public ServerSwitchTask(SkyClientManager manager, SkyServerBlock server) {
        this.manager = manager;
        this.server = server;
    }
}
