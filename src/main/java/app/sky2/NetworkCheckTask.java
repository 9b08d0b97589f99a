/*
 * Runnable that probes the device network with NetworkUtils and reports a code to a SkyConnection
 * under the "NETWORK" label. On success, listener callbacks are not run here but posted to the UI
 * thread inside a NetworkRecoveryNotifier. A null manager fails at requireNonNull before any
 * probing.
 */
package app.sky2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.Objects;

public final class NetworkCheckTask implements Runnable {
    @Override
    public final void run() {
        SkyConnection manager = this.manager;
        Objects.requireNonNull(manager);
        // A failed isConnected() reports -1 and a failed isAvailable() reports -1002. Only the success path reports 0
        // and queues NetworkRecoveryNotifier through ThreadUtils.runOnUiThread.
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isAvailable()) {
                manager.reportSocketState("NETWORK", 0);
                ThreadUtils.runOnUiThread(new NetworkRecoveryNotifier(manager));
            } else {
                manager.reportSocketState("NETWORK", -1002);
            }
        } else {
            manager.reportSocketState("NETWORK", -1);
        }
    }

    public NetworkCheckTask(SkyConnection manager) {
        this.manager = manager;
    }

    public final SkyConnection manager;
}
