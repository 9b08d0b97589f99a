package app.sky2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.Objects;

public final class NetworkCheckTask implements Runnable {
    @Override
    public final void run() {
        SkyConnection manager = this.manager;
        Objects.requireNonNull(manager);
        // A failed g() reports -1 and a failed f() reports -1002. Only the success path reports 0
        // and queues NetworkRecoveryNotifier through ThreadUtils.f.
        if (NetworkUtils.g()) {
            if (NetworkUtils.f("", "", 3000L)) {
                manager.reportSocketState("NETWORK", 0);
                ThreadUtils.f(new NetworkRecoveryNotifier(manager));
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
