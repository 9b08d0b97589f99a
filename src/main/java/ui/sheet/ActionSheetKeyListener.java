/*
 * Key listener that cancels the ActionSheet on the Back key and returns true to consume it; any
 * other key returns false so normal handling goes on.
 */
package ui.sheet;

import android.view.KeyEvent;
import android.view.View;

import com.selmetix.lib.pui.sheet.ActionSheet;

public final class ActionSheetKeyListener implements View.OnKeyListener {
    public final ActionSheet sheet;

    public ActionSheetKeyListener(ActionSheet actionSheet) {
        this.sheet = actionSheet;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        sheet.cancel();
        return true;
    }
}
