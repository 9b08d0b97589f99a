package login.wechat

import login.callback.PageCallback
import app.sky.util.LogUtils
import app.share.callback.ShareCallback
import com.selmetix.share.config.PlatformName
import login.host.LoginArgs

/**

微信授权结果监听
用于处理授权成功或失败的回调逻辑
 */
class WeChatAuthListener(
    private val jumpHandler: PageCallback,
    private val loginParam: LoginArgs
) : ShareCallback {
    override fun onSuccess(platform: PlatformName, args: HashMap<String, Any>) {
        // The code is spent by WeChatEventHandlerActivity's token exchange, so the unionId it hands back
        // is what the login request carries; a missing or empty one counts as a failed authorization (-1).
        val code = args["unionId"] as String?
        LogUtils.log("微信登录", " authLogin code=${code}")
        if (code.isNullOrEmpty()) {
            jumpHandler.onPageResult(loginParam, -1)
        } else {
            // The code must be stored before onPageDone so the next step can read it from the
            // extras.
            loginParam.extras.putString("WeiXin_code", code)
            jumpHandler.onPageDone(loginParam)
        }
    }

    override fun onFailure(platform: PlatformName, error: Throwable) {
        // The failure is reported before logging, so a logging error cannot stop the callback.
        jumpHandler.onPageResult(loginParam, -1) // 授权失败
        LogUtils.log("微信登录", " authLogin code=${error.localizedMessage}")
    }

}
