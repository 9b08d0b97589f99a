/*
 * Turns an authentication result into an AuthState posted to viewModel.loginResult, marking login
 * success only when a session id is present.
 */
package app.login.sms

import app.core.module.account.login.state.AuthState
import app.login.request.LoginRepository
import app.login3.AuthCallback
import com.selmetix.sky.api.data.AuthData

internal class AuthDataCallback(
    private val viewModel: LoginViewModel
) : AuthCallback {
    override fun onAuthResult(authData: AuthData?) {
        // A null authData and a non-null one without a sessionId both take the failure branch,
        // which uses attemptCount -1 and the text from getLoginErrorMessage(1, -1).
        if (authData?.sessionId != null) {
            viewModel.loginResult.postValue(AuthState().also {
                it.retryCount = 1
                it.loggedIn = true
                it.authData = authData
                it.token = authData.sessionId
            })
        } else {
            viewModel.loginResult.postValue(
                AuthState().also {
                    it.retryCount = 1
                    it.loggedIn = false
                    it.attemptCount = -1
                    it.token = LoginRepository.getLoginErrorMessage(1, -1)
                }
            )
        }
    }

    /**
     * The failure code is stored as attemptCount and also passed to getLoginErrorMessage to build
     * the token text.
     */
    override fun onFailure(code: Int) {
        viewModel.loginResult.postValue(
            AuthState().also {
                it.retryCount = 1
                it.loggedIn = false
                it.attemptCount = code
                it.token = LoginRepository.getLoginErrorMessage(1, code)
            }
        )
    }
}
