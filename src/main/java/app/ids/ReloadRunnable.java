/*
 * Runnable that logs a fixed message, then reloads the target fragment's page by loading a
 * javascript: URL that calls window.location.reload().
 */
package app.ids;

import app.logging.Logs;
import app.web.hybrid.chrome.WebViewFragment;

import java.util.Objects;

public final class ReloadRunnable implements Runnable {

    public final WebFragment target;

    public ReloadRunnable(WebFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Widened to WebViewFragment to reach its webView field.
        WebViewFragment fragment = target;
        Objects.requireNonNull(fragment);
        Logs.errorWithTag("Loong/RtcWebFragment", " refreshView ");
        fragment.webView.loadUrl("javascript:window.location.reload()");
    }
}
