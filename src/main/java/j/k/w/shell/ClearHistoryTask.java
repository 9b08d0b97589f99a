package j.k.w.shell;

import com.selmetix.shell.ShellWebView;
import com.selmetix.shell.ShellWebView$2;

public final class ClearHistoryTask implements Runnable {
    @Override
    public final void run() {
        // Drops the back/forward history of the outer ShellWebView, then reloads its lastErrorUrl.
        ShellWebView$2 webClient = client;
        webClient.this$0.clearHistory();
        ShellWebView view = webClient.this$0;
        view.loadUrl(view.lastErrorUrl);
    }

    public final ShellWebView$2 client;

    public ClearHistoryTask(ShellWebView$2 client) {
        this.client = client;
    }
}
