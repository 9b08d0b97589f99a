/*
 * Reject handler: dismisses first and then reports onReject, the reverse of ConfirmClickListener's
 * order.
 */
package app.login.dialog

import android.view.View

class DismissClickListener(val dialog: CustomDialog, val callback: DialogCallback?) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        callback?.onReject(dialog)
    }
}
