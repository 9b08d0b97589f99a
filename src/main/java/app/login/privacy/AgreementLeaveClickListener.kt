/*
 * Handles the dialog's disagree button in two stages. Without configured refusal tips, it closes
 * the dialog and reports refusal at once. With tips, it swaps in a cancel view showing them,
 * relabels the button and rebinds it, so the next click closes the dialog and reports refusal.
 */
package app.login.privacy

import android.view.View
import android.widget.TextView
import app.globals.AppGlobals
import app.login.LoginHelper
import app.login.LoginStrings
import app.agreement.dialog.DialogViewFactory
import app.login.util.LogUtil

class AgreementLeaveClickListener(
    private val dialog: AgreementDialog,
    private val callback: AgreementDialogCallback,
    private val dialogViewFactory: DialogViewFactory,
    private val cancelTxtView: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        val tips = LoginHelper.agreementConfig.getUnAgreeTips()
        // A null tips value means no second prompt is shown.
        if (tips == null) {
            dialog.dismiss()
            callback.onDisagree()
        } else {
            // If the factory returns no view, the tips are not shown, but the button is still
            // relabelled and rebound.
            dialogViewFactory.createCancelView(dialog.contentView)?.let { LogUtil.applyAgreementText(it, false, tips) }
            val resId = LoginStrings.login_dialog_leave
            cancelTxtView.text = try {
                // Prefer the resource context, fall back to the application context
                AppGlobals.context.getString(resId)
            } catch (e: Exception) {
                // If the string lookup throws, the button is left with empty text.
                e.printStackTrace()
                ""
            }
            // Replacing the listener routes the second click to AgreementCancelClickListener
            // instead of back here.
            cancelTxtView.setOnClickListener(
                AgreementCancelClickListener(
                    dialog,
                    callback
                )
            )
        }
    }
}
