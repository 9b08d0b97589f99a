/*
 * Runnable that dismisses the activity's loading dialog if one was ever created; LoadingObserver
 * posts it to the UI thread when loading ends.
 */
package app.ui;

import android.app.Dialog;

import com.selmetix.lib.common.base.BaseActivity;

public final class DismissLoadingDialog implements Runnable {
    public final BaseActivity activity;

    public DismissLoadingDialog(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        Dialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
