/*
 * Page callback used with CountdownLoginButton. Results are only logged. On completion the host
 * activity and the LoginArgs extras go to the login listener's openLoginScreen, and nothing opens
 * when that listener is null.
 */
package app.login.verify

import app.login.util.LogUtil
import app.login.LoginHelper
import login.callback.PageCallback
import app.sky.util.LogUtils
import login.host.LoginArgs

/**
 * 主页面跳转处理类。
 * 实现 PageCallback 接口，在登录完成后，执行主页面跳转操作。
 */
class MainPageJumper(
    /**
     * 验证码按钮组件，用于获取登录宿主
     */
    private val host: CountdownLoginButton
) : PageCallback {

    /**
     * 页面跳转结果回调
     */
    override fun onPageResult(param: LoginArgs, code: Int) {
        LogUtil.handleEvent(this, param)
    }

    /**
     * 页面跳转完成后，执行实际的页面跳转逻辑
     */
    override fun onPageDone(jumpParam: LoginArgs) {
        val activity = host.loginHost.getHostActivity()
        val extras = jumpParam.extras
        LogUtils.log("登录", "进入主界面")
        LoginHelper.loginListener?.openLoginScreen(activity, extras)
    }

}
