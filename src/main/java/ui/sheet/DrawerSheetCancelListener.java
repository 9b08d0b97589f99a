/*
 * Click listener that cancels the given DrawerSheet whenever the view it is attached to is
 * clicked, whichever view that is.
 */
package ui.sheet;

import android.view.View;

import com.selmetix.lib.pui.sheet.DrawerSheet;

public final class DrawerSheetCancelListener implements View.OnClickListener {
    public final DrawerSheet sheet;

    public DrawerSheetCancelListener(DrawerSheet drawerSheet) {
        this.sheet = drawerSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.cancel();
    }
}
