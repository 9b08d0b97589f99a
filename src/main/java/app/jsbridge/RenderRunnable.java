package app.jsbridge;

import android.webkit.WebView;

/**
 * Hands the Sky data that a page asked for (shellreq getskydata) to the page's callback.
 */
public final class RenderRunnable implements Runnable {
    public final WebView web;
    public final String callback;
    public final String json;

    public RenderRunnable(WebView web, String callback, String json) {
        this.web = web;
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        web.loadUrl("javascript:" + callback + "(" + json + ")");
    }
}
