/*
 * Click listener that cancels the given ActionSheet whenever the view it is attached to is
 * clicked, whichever view that is.
 */
package ui.sheet;

import android.view.View;

import com.selmetix.lib.pui.sheet.ActionSheet;

public final class ActionSheetCancelListener implements View.OnClickListener {
    public final ActionSheet sheet;

    public ActionSheetCancelListener(ActionSheet actionSheet) {
        this.sheet = actionSheet;
    }

    @Override
    public final void onClick(View view) {
        this.sheet.cancel();
    }
}
