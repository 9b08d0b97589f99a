/*
 * Converts the result of the visa login started by ThirdLoginCallback into an AuthState on
 * viewModel.loginResult, with retryCount 20 in every branch.
 */
package app.login.sms

import app.core.module.account.login.state.AuthState
import app.login.request.LoginRepository
import app.login3.AuthCallback
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse

class ThirdAuthCallback(
    private val viewModel: LoginViewModel, private val thirdResponse: ThirdResponse
) : AuthCallback {
    override fun onAuthResult(authData: AuthData?) {
        // Any non-null authData counts as logged in, but the token is read from the ThirdResponse
        // session id rather than from authData, and becomes empty if that id is missing.
        authData?.let {
            viewModel.loginResult.postValue(
                AuthState().also {
                    it.retryCount = 20
                    it.loggedIn = true
                    thirdResponse.getRetValue()
                    it.token = thirdResponse.getRetValue()?.sessionId ?: ""
                })
        } ?: viewModel.loginResult.postValue(
            AuthState().also {
                it.retryCount = 20
                it.loggedIn = false
                it.attemptCount = -1
                it.token = ""
            })
    }

    /**
     * The failure code goes into attemptCount and into getLoginErrorMessage(3, code) for the token
     * text.
     */
    override fun onFailure(code: Int) {
        viewModel.loginResult.postValue(
            AuthState().also {
                it.retryCount = 20
                it.loggedIn = false
                it.attemptCount = code
                it.token = LoginRepository.getLoginErrorMessage(3, code)
            }
        )
    }

}
