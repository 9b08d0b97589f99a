package app.login.sms

import app.core.module.account.login.state.AuthState
import app.login.request.LoginRepository
import app.login3.AuthCallback
import com.selmetix.sky.api.data.AuthData

/**
 * Turns the account login result into an AuthState with loginType 1 and posts it to
 * viewModel.loginResult.
 */
internal class AuthDataCallback(
    private val viewModel: LoginViewModel
) : AuthCallback {
    override fun onAuthResult(authData: AuthData?) {
        // A null result or a missing sessionId counts as failure with code -1, because the
        // sessionId is what becomes the token.
        if (authData?.sessionId != null) {
            viewModel.loginResult.postValue(AuthState().also {
                it.loginType = 1
                it.isSuccess = true
                it.authData = authData
                it.token = authData.sessionId
            })
        } else {
            viewModel.loginResult.postValue(
                AuthState().also {
                    it.loginType = 1
                    it.isSuccess = false
                    it.errorCode = -1
                    it.errorMsg = LoginRepository.getLoginErrorMessage(1, -1)
                }
            )
        }
    }

    override fun onFailure(code: Int) {
        viewModel.loginResult.postValue(
            AuthState().also {
                it.loginType = 1
                it.isSuccess = false
                it.errorCode = code
                it.errorMsg = LoginRepository.getLoginErrorMessage(1, code)
            }
        )
    }
}
