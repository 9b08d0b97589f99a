/*
 * Wraps an optional AgreementDialogCallback. Agreeing ticks the helper's checkbox before
 * forwarding, and each choice is reported as a user action after the wrapped callback runs.
 */
package com.selmetix.login.ui.widget

import app.login.privacy.AgreementDialogCallback
import com.selmetix.login.function.LoginUserAction

internal class AgreementCallbackAdapter(
    private val callback: AgreementDialogCallback?,
    private val helper: AgreementItemHelper
) : AgreementDialogCallback {

    override fun onAgree() {
        helper.checkBox.isChecked = true
        callback?.onAgree()
        LoginUserAction.sendAction("useAgreementYes")
    }

    override fun onDisagree() {
        callback?.onDisagree()
        LoginUserAction.sendAction("useAgreementNo")
    }
}
