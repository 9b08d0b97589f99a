/*
 * Hides the soft keyboard for the host activity's window, using the decor view's window token.
 */
package app.web.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardTask implements Runnable {
    public final WebBridgeDelegate host;

    public HideKeyboardTask(WebBridgeDelegate host) {
        this.host = host;
    }

    @Override
    public void run() {
        Activity activity = host.activity;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists; in that case, or without an
        // input service, nothing is hidden.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
