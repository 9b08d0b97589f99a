/*
 * Holds the login screen's logo and app-name settings and works out fallbacks each time they are
 * read, leaving the stored fields unchanged. appName follows LanguageSettings.language in the same
 * way as AgreementConfig.
 */
package com.selmetix.login.constant.model

import app.debug.DebugFlags
import app.ids.DrawableIds as LoginDrawables
import app.agreement.locale.LanguageSettings
import com.selmetix.init.iface.IData

class CommonConfig : IData {

    /**
     * A value of 0 means no logo was set, and appLogoIconId then falls back to the default
     * launcher drawable.
     */
    var logoResId: Int = 0

    var appNameResCn: String = ""

    var appNameResEn: String = ""
    /**
     * 是否显示logo图标Avator
     */
    var isShowLogoWithBackBtn: Boolean = true

    var isShowClosedIcon: Boolean = true

    val appLogoIconId: Int get() {
        return if (logoResId != 0)
            logoResId
        else
            LoginDrawables.login_icon_launcher
    }

    val appName: String get() {
        val appNameCn = appNameResCn
        val appNameEn = appNameResEn
        // For example, with a non-"cn" language and an empty appNameResEn, this returns
        // DebugFlags.getAppName() even if appNameResCn is set.
        var msg = if ("cn" == LanguageSettings.language) appNameCn else appNameEn
        if (msg.isEmpty()) {
            msg = DebugFlags.getAppName()
        }
        return msg
    }

    override fun toString(): String {
        return StringBuilder()
            .append("@CommonConfig:").append("logoResId=").append(logoResId)
            .append(", appNameResCn=").append(appNameResCn)
            .append(", appNameResEn=").append(appNameResEn)
            .append(", isShowLogoWithBackBtn=").append(isShowLogoWithBackBtn).toString()
    }

}
