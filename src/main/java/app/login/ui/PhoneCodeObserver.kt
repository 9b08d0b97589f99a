/*
 * Watches the login result and, once a state reports logged in, clears the phone form's
 * verification countdown.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.AuthState

class PhoneCodeObserver(val phoneLoginFragment: PhoneLoginFragment) :
    Observer<AuthState> {

    override fun onChanged(authState: AuthState) {
        if (authState.loggedIn) {
            phoneLoginFragment.phoneVerifyViewHelper.clearCountdown()
        }
    }
}
