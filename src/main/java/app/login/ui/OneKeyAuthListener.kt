/*
 * Moves one-key authorization callbacks onto the UI thread: a result is wrapped in
 * AuthDataRunnable and a failure code in AuthErrorRunnable, and both receive the same callback,
 * args and host.
 */
package app.login.ui

import app.login3.AuthCallback
import login.callback.PageCallback
import login.host.LoginArgs
import login.host.LoginHost
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.api.data.AuthData

internal class OneKeyAuthListener(
    callback: PageCallback?,
    extras: LoginArgs,
    fragment: OneKeyLoginFragment,
    host: LoginHost
) :
    AuthCallback {

    /**
     * The constructor values are copied into internal fields in init, so every runnable built here
     * sees the same objects.
     */
    internal val callback: PageCallback?
    internal val extras: LoginArgs
    internal val fragment: OneKeyLoginFragment
    internal val host: LoginHost

    init {
        this.callback = callback
        this.extras = extras
        this.fragment = fragment
        this.host = host
    }

    override fun onAuthResult(authData: AuthData?) {
        ThreadUtils.runOnUiThread(AuthDataRunnable(authData, callback, extras, fragment, host))
    }

    override fun onFailure(errorCode: Int) {
        ThreadUtils.runOnUiThread(AuthErrorRunnable(errorCode, callback, extras))
    }
}
