package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Closes the page a JsBridge serves: takes its WebView out of the layout and destroys it, then
 * finishes the activity that holds it.
 */
public final class FinishPageTask implements Runnable {
    public final WebView web;

    public FinishPageTask(WebView web) {
        this.web = web;
    }

    @Override
    public void run() {
        if (web.getParent() instanceof ViewGroup) {
            ((ViewGroup) web.getParent()).removeView(web);
            web.destroy();
        }
        Context context = web.getContext();
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
