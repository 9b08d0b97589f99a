/*
 * Runnable that clears the ShellWebView's back history, then reloads the URL held in its
 * lastErrorUrl field, so the reloaded page starts with an empty back stack.
 */
package j.k.w.shell;

import com.selmetix.shell.ShellWebView;

public final class ClearHistoryTask implements Runnable {
    @Override
    public final void run() {
        view.clearHistory();
        view.loadUrl(view.lastErrorUrl);
    }

    public final ShellWebView view;

    public ClearHistoryTask(ShellWebView view) {
        this.view = view;
    }
}
