package com.selmetix.lib.pui.sheet;

import android.app.Dialog;
import android.content.Context;

/**
 * A sheet of actions shown as a dialog. ui.sheet's listeners cancel it on a click or the back key
 * through Dialog.cancel().
 */
public class ActionSheet extends Dialog {

    public ActionSheet(Context context) {
        super(context);
    }
}
