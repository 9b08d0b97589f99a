/*
 * Page callback for one-key login. When the page is done, it merges the stored params into the
 * other info, wraps the token and that info in a YimeiLogin on a fresh LoginState, and starts
 * phone auth. Page results pass through to the optional wrapped callback.
 */
package app.login.ui

import app.login.request.LoginRepository
import app.login.request.YimeiLogin
import login.callback.PageCallback
import login.host.LoginArgs
import login.host.LoginHost
import sky.login.meta.LoginState
import java.util.HashMap

internal class TokenVerifyJumpHandler(
    val params: HashMap<String, String>,
    val loginPresenter: OneKeyLoginFragment,
    val host: LoginHost,
    val callback: PageCallback?,
    private val yimeiToken: String
) : PageCallback {

    override fun onPageResult(extras: LoginArgs, i: Int) {
        // A null callback drops the result.
        callback?.onPageResult(extras, i)
    }

    override fun onPageDone(jumpParam: LoginArgs) {
        jumpParam.getOtherInfo().putAll(params)
        val tokenLoginCallback = OneKeyAuthListener(callback, jumpParam, loginPresenter, host)
        val loginState = LoginState()
        loginState.updatePhoneMeta(
            YimeiLogin(
                yimeiToken,
                jumpParam.getOtherInfo()
            )
        )
        // The login goes out as type 2 (one-key), and the answer is handled by OneKeyAuthListener.
        LoginRepository.autoAuthPhone(2, loginState, tokenLoginCallback)
    }
}
