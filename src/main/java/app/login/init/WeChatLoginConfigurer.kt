/*
 * Consumer that fills the login support config. It sets the CRM account flag, one-key login
 * credentials and a max login count of 5, then registers three login types: password account, SMS
 * code and one-key. It also sets the account hint and the WeChat app credentials. It then checks
 * that the share SDK class loads, and only then initialises the share manager with a WeChat
 * platform config and sets the auth-in-progress flag.
 */
package app.login.init

import app.callback3.Consumer
import app.login.LoginHelper
import app.login.config.LoginSupportConfig
import app.login.config.LoginTypeItem
import app.share.model.ShareConfig2
import app.share2.ShareManager
import app.sky.util.LogUtils
import login.wechat.LoginFlags
import com.selmetix.lib.pui.R
import com.selmetix.share.config.PlatformName

/**
 * @description：微信及通用登录相关配置
 */
object WeChatLoginConfigurer : Consumer<Any> {
    override fun accept(any: Any) {
        val loginSupportConfig = any as LoginSupportConfig
        loginSupportConfig.isCrmAccount = true

        val oneKeyLoginConfig = loginSupportConfig.oneKeyLoginConfig
        oneKeyLoginConfig.appId = "YOUR_ONE_KEY_APP_ID"
        oneKeyLoginConfig.aesKey = "YOUR_ONE_KEY_APP_KEY"
        oneKeyLoginConfig.secret = "ic_launcher"

        loginSupportConfig.maxLoginCount = 5

        // Each run block builds one item in its own scope so the local name can be reused; the
        // three items are added in an order that differs from their index values 1, 2 and 0.
        run {
            val loginTypeItem = LoginTypeItem()
            loginTypeItem.nameCn = ("密码账号")
            loginTypeItem.nameEn = ("Account")
            loginTypeItem.iconIdBlack = R.drawable.login_auth_login_b
            loginTypeItem.iconIdWhite = R.drawable.login_auth_login_w
            loginTypeItem.type = 5
            loginTypeItem.index = 1
            loginSupportConfig.addLoginType(loginTypeItem)
        }
        run {
            val loginTypeItem = LoginTypeItem()
            loginTypeItem.nameCn = ("手机验证码")
            loginTypeItem.nameEn = ("Sms Code")
            loginTypeItem.iconIdBlack = R.drawable.login_code_login_b
            loginTypeItem.iconIdWhite = R.drawable.login_code_login_w
            loginTypeItem.type = 1
            loginTypeItem.index = 2
            loginSupportConfig.addLoginType(loginTypeItem)
        }
        run {
            val loginTypeItem = LoginTypeItem()
            loginTypeItem.nameCn = ("一键登录")
            loginTypeItem.nameEn = ("OneKey")
            loginTypeItem.iconIdBlack = R.drawable.login_onekey_login_b
            loginTypeItem.iconIdWhite = R.drawable.login_onekey_login_w
            loginTypeItem.type = 2
            loginTypeItem.index = 0
            loginSupportConfig.addLoginType(loginTypeItem)
        }

        run {
            val accountLoginConfig = loginSupportConfig.accountLoginConfig
            accountLoginConfig.accountHintCn = "账号"
        }

        val wxConfig = loginSupportConfig.wxConfig
        wxConfig.appId = "YOUR_WECHAT_APP_ID"
        wxConfig.appSecret = "YOUR_WECHAT_APP_SECRET"

        val app = LoginHelper.context
        var exist = false
        // Touching the share SDK fails when it is not packaged with the app
        try {
            // Referencing the object forces its class to load; a missing class shows up as an
            // Error such as NoClassDefFoundError, which is why Throwable rather than Exception is
            // caught.
            ShareManager.javaClass.toString()
            exist = true
        } catch (e: Throwable) {
            LogUtils.log("微信登录", "初始化识别 checkShareSDKAvailable e=" + e.localizedMessage)
        }

        if (exist) {
            val shareConfigs: MutableList<ShareConfig2> = ArrayList()
            val wechatConfig = ShareConfig2(PlatformName.WeChat)
            // The credentials are read from LoginHelper's config rather than the parameter, so
            // they match the values set above only when both refer to the same object.
            val loginSupportConfig = LoginHelper.loginSupportConfig
            wechatConfig.putExtra("appId", loginSupportConfig.wxConfig.appId)
            wechatConfig.putExtra("appSecret", loginSupportConfig.wxConfig.appSecret)
            shareConfigs.add(wechatConfig)
            ShareManager.init(app, shareConfigs)
            // The flag is set only after the share manager has been initialised; if the probe
            // failed, it keeps its previous value.
            LoginFlags.authInProgress = true
        }
    }

}
