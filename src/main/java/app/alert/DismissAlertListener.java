/*
 * One shared click listener whose onClick only fetches the global alert manager's shared instance.
 */
package app.alert;

import android.view.View;

public final class DismissAlertListener implements View.OnClickListener {
    public static final DismissAlertListener INSTANCE = new DismissAlertListener();

    @Override
    public final void onClick(View it) {
        GlobalAlertManager manager = GlobalAlertManager.INSTANCE;
    }
}
