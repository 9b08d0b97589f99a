/*
 * Sets up the login top bar. A close icon appears when the page type is supported and the config
 * allows it. A language toggle appears once the SDK is ready.
 */
package app.login.verify

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.agreement.locale.LanguageSettings
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import login.host.LoginHost

class TopBarBinder(val host: LoginHost, loginType: Int, topView: ViewGroup) {
    init {
        if (LoginHelper.loginSupportConfig.isPageSupported(loginType)
            && LoginHelper.commonConfig.isShowClosedIcon) {
            val closeIcon: View = topView.findViewById<View>(LoginIds.login_top_close)
            closeIcon.visibility = View.VISIBLE
            // The close listener receives the page type and this binder, which exposes the host it
            // acts on.
            closeIcon.setOnClickListener(ResendClickListener(loginType, this)) // 点击关闭页面
        }

        // 语言切换
        if (LoginHelper.sdkReady) {
            val languageText = topView.findViewById<TextView>(LoginIds.login_top_language)
            languageText.textSize = 15f
            languageText.visibility = View.VISIBLE
            // The label names the language a tap switches to: "中文" while English is active, and
            // "En" for any other language.
            if (LanguageSettings.language == "en") {
                languageText.text = "中文"
            } else {
                languageText.text = "En"
            }
            languageText.setOnClickListener(LanguageToggleListener)
        }
    }
}
