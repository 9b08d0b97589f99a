package app.login.ui

import app.login3.AuthCallback
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.api.data.AuthData
import login.callback.PageCallback
import login.host.LoginArgs
import login.host.LoginHost

/**
 * Result of the one-key token login: success goes on to the main page (AuthDataRunnable), a
 * failure shows the server's text and reports the code (AuthErrorRunnable), both on the UI thread.
 */
internal class TokenLoginCallback(
    private val callback: PageCallback?,
    private val extras: LoginArgs,
    private val fragment: OneKeyLoginFragment,
    private val host: LoginHost
) : AuthCallback {
    override fun onAuthResult(data: AuthData?) {
        ThreadUtils.runOnUiThread(AuthDataRunnable(data, callback, extras, fragment, host))
    }

    override fun onFailure(code: Int) {
        ThreadUtils.runOnUiThread(AuthErrorRunnable(code, callback, extras))
    }
}
