/*
 * Consumer that fills the shared login config with the launcher icon and the app name, using the
 * same name for both language fields, and hides the close icon.
 */
package app.login.init

import app.callback3.Consumer
import app.debug.DebugFlags as AppInfoUtil
import com.selmetix.login.constant.model.CommonConfig
import com.selmetix.percententerprise.R

/**
 * @description：登录部分通用参数
 */
object CommonConfigurer : Consumer<Any> {
    override fun accept(any: Any) {
        val commonConfig = any as CommonConfig
        commonConfig.logoResId = R.drawable.ic_launcher
        val appNameResCn: String = AppInfoUtil.getAppName()
        commonConfig.appNameResCn = appNameResCn
        commonConfig.appNameResEn = commonConfig.appNameResCn
        commonConfig.isShowClosedIcon = false
    }

}
