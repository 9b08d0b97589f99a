/*
 * Static helpers that build a PeacallDialog through its Builder, show it at once and return it so
 * the caller can dismiss it later.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFactory {

    /**
     * Builds a dialog with a title, a message and a single positive button.
     */
    public static Dialog showConfirmDialog(Activity context, String title, String message,
                                           String confirm,
                                           DialogInterface.OnClickListener onPositiveButtonClickListener) {
        Dialog dialog = new PeacallDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, onPositiveButtonClickListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Same as showConfirmDialog, with a negative button and its listener added.
     */
    public static Dialog showMessageDialog(Activity context, String title, String message,
                                           String confirm,
                                           DialogInterface.OnClickListener onPositiveButtonClickListener,
                                           String cancel,
                                           DialogInterface.OnClickListener onNegativeButtonClickListener) {
        Dialog dialog = new PeacallDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, onPositiveButtonClickListener)
                .setNegativeButton(cancel, onNegativeButtonClickListener)
                .create();
        dialog.show();
        return dialog;
    }



}
