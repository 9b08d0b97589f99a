/*
 * Reacts to each auth state by first clearing the login host's back stack; a logged-in state stops
 * the code countdown and finishes login through the shared listener, and any other state switches
 * the host to another page.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.AuthState
import app.login.LoginHelper
import login.host.LoginArgs

internal class AuthResultObserver(private val owner: CheckDeviceFragment) : Observer<AuthState> {
    override fun onChanged(authState: AuthState) {
        owner.loginHost.clearBackStack()
        if (authState.loggedIn) {
            owner.phoneVerifyViewHelper.clearCountdown()
            val successHandler = LoginSuccessHandler(owner)
            val loginListener = LoginHelper.loginListener
            // With no listener, the success handler runs at once with empty args.
            if (loginListener != null) {
                loginListener.authorize(
                    successHandler,
                    authState.retryCount, authState.authData, LoginArgs()
                )
            } else {
                successHandler.onPageDone(LoginArgs())
            }
        } else {
            owner.loginHost.switchFragment(5, true, null)
        }
    }
}
