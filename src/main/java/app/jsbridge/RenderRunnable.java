package app.jsbridge;

/**
 * Hands the Sky data that a page asked for (shellreq getskydata) to the page's callback.
 */
public final class RenderRunnable implements Runnable {
    public final JsBridge bridge;
    public final String callback;
    public final String json;

    public RenderRunnable(JsBridge bridge, String callback, String json) {
        this.bridge = bridge;
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        bridge.getMWebView().loadUrl("javascript:" + callback + "(" + json + ")");
    }
}
