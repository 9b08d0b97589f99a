/*
 * Tells every LoginStatusListener of a SkyConnection that the network is back, calling its four
 * status callbacks with code 1 and the text "网络恢复". NetworkCheckTask posts it to the UI thread.
 */
package app.sky2;

import app.sky.callback.LoginStatusListener;

import com.selmetix.log.log1.Logger;

import java.util.ArrayList;
import java.util.Objects;

public final class NetworkRecoveryNotifier implements Runnable {
    @Override
    public final void run() {
        SkyConnection manager = this.manager;
        Objects.requireNonNull(manager);
        // Iterating over a copy lets callbacks add or remove listeners without a
        // ConcurrentModificationException.
        for (LoginStatusListener listener : new ArrayList<LoginStatusListener>(manager.listeners)) {
            try {
                listener.onSkyStatusChange(1, "网络恢复");
                listener.onSpeedStatusChange(1, "网络恢复");
                listener.onCosmosStatusChange(1, "网络恢复");
                listener.onImSkyStatusChange(1, "网络恢复");
            } catch (Exception e) {
                Logger logger = Logger.INSTANCE;
                logger.logThrowable(e);
            }
        }
    }

    public NetworkRecoveryNotifier(SkyConnection manager) {
        this.manager = manager;
    }

    public final SkyConnection manager;
}
