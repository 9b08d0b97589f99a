/*
 * Handles a one-key authorization result after OneKeyAuthListener posts it to the UI thread. A
 * null result reports -1 to the page callback; otherwise a main-page jump handler receives the
 * outcome.
 */
package app.login.ui

import app.login.LoginHelper
import login.callback.PageCallback
import login.host.LoginArgs
import login.host.LoginHost
import com.selmetix.sky.api.data.AuthData

internal class AuthDataRunnable(
    private val authData: AuthData?,
    private val callback: PageCallback?,
    private val extras: LoginArgs,
    private val fragment: OneKeyLoginFragment,
    private val host: LoginHost
) :
    Runnable {
    override fun run() {
        if (authData == null) {
            callback?.onPageResult(extras, -1)
        } else {
            val success = MainPageJumpHandler(
                host.getHostActivity()
            )
            val extra = LoginArgs()

            // If a login listener is registered, authorization is handed to it with the jump
            // handler as its callback. Without one, the jump handler is completed directly with
            // empty args.
            val provider = LoginHelper.loginListener
            if (provider != null) {
                provider.authorize(success, 2, authData, extra)
            } else {
                success.onPageDone(LoginArgs())
            }
        }
    }

}
