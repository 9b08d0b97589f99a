/*
 * Runs a background login at app start with a fresh session from the processor. The attempt is
 * bracketed by SessionBeginTask and SessionEndTask posted through ThreadHelper.runOnLoop.
 */
package app.sky2

import android.os.SystemClock
import app.login3.AuthCallback
import app.login3.SessionBeginTask
import app.login3.SessionEndTask
import sky.login.meta.LoginState
import app.text.StringUtils
import app.util2.ThreadHelper
import com.selmetix.sky.SkyProcessor
import java.util.Objects

class AutoLoginTask(
    private val processor: SkyProcessor,
    private val loginMeta: LoginState?,
    private val loginListener: AuthCallback?
) : Runnable {
    override fun run() {
        val processor = processor
        val loginMeta = loginMeta
        val loginListener = loginListener

        val loginController = processor.loginController
        val session = processor.createSession()
        Objects.requireNonNull(loginController)
        ThreadHelper.runOnLoop(SessionBeginTask(4, "启动时后台自动登录autoLoginForAppStart"))
        // A negative result only moves the session to the offline pending state when stored
        // authData exists. Setting loginPending keeps SkyLogger from reporting the user as logged
        // out, and onLoginFailed receives the same LoginState.
        if (loginController.safeLogin(session, loginMeta, loginListener) < 0 &&
            loginController.session.authData != null
        ) {
            loginController.loginPending = true
            StringUtils.postEvent(
                SystemClock.elapsedRealtime(), "未登录成功，设置离线登录状态, 等待网络连接"
            )
            loginController.session.onLoginFailed(loginMeta)
        }

        ThreadHelper.runOnLoop(SessionEndTask("启动时后台自动登录autoLoginForAppStart", 4))
    }
}
