/*
 * Observes loading-state pairs, such as those in LoadingViewModel, and shows or hides the
 * activity's loading dialog on the UI thread. A pair whose first value is true shows a
 * non-cancelable dialog with the second value as its message. A pair whose first value is false
 * dismisses the dialog.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.selmetix.lib.common.base.BaseActivity;

import java.util.Objects;

import kotlin.Pair;

public final class LoadingObserver implements Observer {
    public final BaseActivity activity;

    public LoadingObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object value) {
        BaseActivity activity = this.activity;
        Pair pair = (Pair) value;
        Objects.requireNonNull(activity);
        if ((Boolean) pair.getFirst()) {
            String second = (String) pair.getSecond();
            activity.runOnUiThread(new ShowLoadingDialog(activity, false, second));
            return;
        }
        activity.runOnUiThread(new DismissLoadingDialog(activity));

    }
}
