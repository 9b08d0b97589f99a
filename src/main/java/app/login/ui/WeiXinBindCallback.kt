/*
 * Page callback for binding a phone after WeChat login. An error result is only logged. On
 * completion it closes the login activity and logs in by verification code with the normalized
 * area code, the bound phone, the code and the other info from the result args. It hands the
 * WeChat app id and code to WxAuthCallback.
 */
package app.login.ui

import app.login.LoginHelper
import app.sky.util.LogUtils
import app.login.sms.WxAuthCallback
import login.callback.PageCallback
import login.host.LoginArgs

public class WeiXinBindCallback(
    public val fragment: BindPhoneFragment,
    public val phoneNumber: String,
    public val verifyCode: String
) : PageCallback {
    override fun onPageResult(extras: LoginArgs, errorCode: Int) {
        LogUtils.log("微信登录", "绑定手机号 notifyLoginBreak errorCode=$errorCode")
    }

    override fun onPageDone(jumpParam: LoginArgs) {
        val fragment = fragment
        LogUtils.log("微信登录", "绑定手机号 WxCode=" + fragment.loginArgs.getWeiXinCode() + " sendTo=" + phoneNumber)
        fragment.loginHost.finishActivity()
        val loginViewModel = fragment.mLoginViewModel
        val appId = LoginHelper.loginSupportConfig.wxConfig.appId
        // A missing WeChat code becomes an empty string rather than null.
        val wxCode = fragment.loginArgs.getWeiXinCode() ?: ""
        val otherParam = jumpParam.getOtherInfo()
        val areaCode = loginViewModel.normalizeCountryCode()
        loginViewModel.loginRepository.loginByVerifyCode(
            areaCode, verifyCode, phoneNumber, otherParam,
            WxAuthCallback(loginViewModel, appId, wxCode)
        )
    }
}
