/*
 * Confirm handler: calls onConfirm on the optional callback first and only then dismisses, so the
 * callback runs while the dialog is still showing.
 */
package app.login.dialog

import android.view.View

class ConfirmClickListener(val callback: DialogCallback?, val dialog: CustomDialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        callback?.onConfirm(dialog)
        dialog.dismiss()
    }
}
