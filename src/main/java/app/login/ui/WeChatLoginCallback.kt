/*
 * Receives WeChat login page results. An error result is only logged with its code. A finished
 * page opens the main screen through LoginHelper.loginListener, using the host activity and the
 * page extras, and does nothing when no listener is set.
 */
package app.login.ui

import app.login.LoginHelper
import app.sky.util.LogUtils
import login.callback.PageCallback
import login.host.LoginArgs

/**
 * 微信登录结果回调
 */
class WeChatLoginCallback(private val fragment: WeChatLoginFragment) :
  PageCallback {
  override fun onPageResult(extras: LoginArgs, errCode: Int) {
    LogUtils.log("微信登录", " loginState notifyLoginBreak code=$errCode")
  }

  override fun onPageDone(jumpParam: LoginArgs) {
    val currentActivity = fragment.loginHost.getHostActivity()
    val bundle = jumpParam.extras
    LogUtils.log("登录", "进入主界面")
    if (LoginHelper.loginListener != null) {
      LoginHelper.loginListener!!.openLoginScreen(
        currentActivity!!,
        bundle
      )
    }
  }
}
