/*
 * Runnable that checks its target is non-null and then writes a fixed error-level log line. It
 * does nothing else with the fragment.
 */
package app.ids;

import app.logging.Logs;

import java.util.Objects;

public final class RefreshViewRunnable implements Runnable {

    public final WebFragment target;

    public RefreshViewRunnable(WebFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(target);
        Logs.errorWithTag("Loong/RtcWebFragment", " refreshView ");
    }
}
