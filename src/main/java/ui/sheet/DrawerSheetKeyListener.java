/*
 * Key listener that cancels the DrawerSheet on the Back key and returns true to consume it; any
 * other key returns false so normal handling goes on.
 */
package ui.sheet;

import android.view.KeyEvent;
import android.view.View;

import com.selmetix.lib.pui.sheet.DrawerSheet;

public final class DrawerSheetKeyListener implements View.OnKeyListener {
    public final DrawerSheet sheet;

    public DrawerSheetKeyListener(DrawerSheet drawerSheet) {
        this.sheet = drawerSheet;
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
