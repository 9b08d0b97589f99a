/*
 * Tells every registered LoginStatusListener about a network change, passing the connection's
 * statusTracker along with the type and status this task was built with.
 */
package app.sky2;

import app.sky.callback.LoginStatusListener;

import com.selmetix.log.log1.Logger;

import java.util.ArrayList;

public final class NotifyNetworkTask implements Runnable {
    public final SkyConnection manager;
    public final int networkType;
    public final int networkStatus;

    @Override // java.lang.Runnable
    public final void run() {
        SkyConnection connection = this.manager;
        int networkType = this.networkType;
        int networkStatus = this.networkStatus;
        // The loop runs over a copy, so a listener that registers or unregisters during its
        // callback does not change this pass.
        for (LoginStatusListener listener : new ArrayList<>(connection.listeners)) {
            try {
                listener.onNetWorKStatusChange(connection.statusTracker, networkType, networkStatus);
            } catch (Exception e) {
                // An exception from one listener is logged, and the remaining listeners are still
                // notified.
                Logger.INSTANCE.logThrowable(e);
            }
        }
    }

    public NotifyNetworkTask(SkyConnection skyConnection, int networkType, int networkStatus) {
        this.manager = skyConnection;
        this.networkType = networkType;
        this.networkStatus = networkStatus;
    }
}
