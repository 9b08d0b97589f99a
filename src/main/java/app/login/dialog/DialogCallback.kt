/*
 * Receives the dialog's outcome: onConfirm comes from the sure button, and onReject comes from the
 * reject button or a cancel.
 */
package app.login.dialog

import android.content.DialogInterface

interface DialogCallback {
    fun onConfirm(dialog: DialogInterface)

    fun onReject(dialog: DialogInterface)
}
