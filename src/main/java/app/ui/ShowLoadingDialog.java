/*
 * Runnable that shows the activity's single loading dialog, creating it on first use and keeping
 * it on the activity so DismissLoadingDialog can close it.
 */
package app.ui;

import android.text.TextUtils;

import com.selmetix.lib.common.base.BaseActivity;
import com.selmetix.lib.pui.dialog.PLoadingDialog;

public final class ShowLoadingDialog implements Runnable {
    public final BaseActivity activity;
    public final boolean cancelable;
    public final String message;

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        boolean cancelable = this.cancelable;
        String message = this.message;
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new PLoadingDialog(activity);
        }
        // A dialog already on screen is dismissed first, so the new cancelable flag and message
        // apply to a fresh show.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.loadingDialog.setCancelable(cancelable);
        // A null or empty message becomes an empty string, which clears any text left from an
        // earlier show.
        if (TextUtils.isEmpty(message)) {
            activity.loadingDialog.setMessage("");
        } else {
            activity.loadingDialog.setMessage(message);
        }

        // Skipped while the activity is finishing or destroyed, so no dialog is shown for an
        // activity that is going away.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loadingDialog.show();
        }
    }

    public ShowLoadingDialog(BaseActivity activity, boolean cancelable, String message) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.message = message;
    }
}
