/*
 * Fills the login header with the configured app logo and app name. It also arms the logo with a
 * listener that counts rapid taps.
 */
package app.login.verify

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import com.selmetix.login.constant.model.ThemeConfig

class LoginLogoView(parentView: ViewGroup) {
    init {
        // LOGO
        val logoIconView =
            parentView.findViewById<ImageView>(LoginIds.login_logo_icon)
        logoIconView.setImageResource(LoginHelper.commonConfig.appLogoIconId)
        // 图标连续点击监听
        logoIconView.setOnClickListener(LogoTapListener(logoIconView, parentView))
        // app name
        val appNameTextView =
            parentView.findViewById<TextView>(LoginIds.login_logo_appname)
        // The app name is drawn at 16sp in the theme's normal text color.
        appNameTextView.setTextSize(16f)
        appNameTextView.text = LoginHelper.commonConfig.appName
        val textColor: Int = ThemeConfig.normalTxtColor
        appNameTextView.setTextColor(textColor)
    }
}
