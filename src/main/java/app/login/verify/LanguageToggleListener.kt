/*
 * Passes showToast the other language code: "cn" when the current language is "en", otherwise
 * "en". Does nothing if no login listener is set.
 */
package app.login.verify

import android.view.View
import app.login.LoginHelper
import app.agreement.locale.LanguageSettings

/** 国际化按钮：切换语言。 */
internal object LanguageToggleListener : View.OnClickListener {
    override fun onClick(view: View) {
        when (LanguageSettings.language) {
            "en" -> LoginHelper.loginListener?.showToast("cn")
            else -> LoginHelper.loginListener?.showToast("en")
        }
    }
}
