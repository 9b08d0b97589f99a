package com.selmetix.lib.pui.sheet;

import android.app.Dialog;
import android.content.Context;

/**
 * A drawer shown as a dialog. ui.sheet's listeners cancel it on a click or the back key through
 * Dialog.cancel().
 */
public class DrawerSheet extends Dialog {

    public DrawerSheet(Context context) {
        super(context);
    }
}
