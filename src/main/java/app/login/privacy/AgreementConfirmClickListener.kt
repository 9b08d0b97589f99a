/*
 * Closes the agreement dialog, then reports consent to the callback when the view is clicked.
 */
package app.login.privacy

import android.view.View

class AgreementConfirmClickListener(
    private val dialog: AgreementDialog,
    private val callback: AgreementDialogCallback
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        callback.onAgree()
    }
}
