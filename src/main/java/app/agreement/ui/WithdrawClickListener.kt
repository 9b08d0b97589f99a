/*
 * Opens a confirmation dialog when a view is clicked. Its text is Chinese or English depending on
 * the global language code, and its result goes to WithdrawDialogListener.
 */
package app.agreement.ui

import android.view.View
import app.agreement.locale.LanguageSettings
import app.login.LoginHelper
import app.login.dialog.CustomDialog
import com.selmetix.login.agreement.ui.AgreementWebViewActivity
import com.selmetix.login.constant.dialog.DialogUtils

class WithdrawClickListener(private val activity: AgreementWebViewActivity) :
  View.OnClickListener {
  override fun onClick(v: View) {
    // Any language other than "cn" gets the English strings.
    val title = if ("cn" == LanguageSettings.language) "温馨提示" else "Tips"
    val content = if ("cn" == LanguageSettings.language) {
      "撤回同意将退出APP，我们无法再为您提供服务。"
    } else {
      "We can no longer provide services to you by withdrawing our agreement to exit the APP."
    }
    val cancelTxt = if ("cn" == LanguageSettings.language) "撤回并退出" else "Back step"
    val sureTxt = if ("cn" == LanguageSettings.language) "继续使用" else "Continue to use"
    val callback = WithdrawDialogListener(activity)
    // Use the factory registered for dialog type 1, or the default one
    val factory = LoginHelper.dialogBuilderMap[1] ?: DialogUtils.defaultDialogBuilder
    // In WithdrawDialogListener, confirming does nothing; only the reject path withdraws
    // agreement.
    CustomDialog(activity, factory, 1, true, title, content, cancelTxt, sureTxt, callback).show()
  }
}
