/*
 * Turns the reply to a WeChat binding request into an AuthState on loginResult. When retCode is 0
 * and a session ID is present, the state counts as logged in, keeps the original auth data and
 * uses the session ID as token. Every other outcome posts loggedIn false. All states here set
 * retryCount 20.
 */
package app.login.sms

import app.core.module.account.login.state.AuthState
import app.login.request.LoginRepository
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class WxBindingCallback(val viewModel: LoginViewModel,
                        val authData: AuthData
): IRequestCall<Any?> {
    override fun call(response: Any?) {
        response as ThirdResponse
        response.retCode.let {
            when (it) {
                0 -> {
                    response.getRetValue()?.sessionId?.let { sessionId ->
                        viewModel.loginResult.postValue(AuthState().apply {
                            retryCount = 20
                            loggedIn = true
                            authData = this@WxBindingCallback.authData
                            token = response.getRetValue()?.sessionId ?: ""
                        })
                    } ?: run {
                        viewModel.loginResult.postValue(AuthState().apply {
                            retryCount = 20
                            loggedIn = false
                            attemptCount = -1
                            token = ""
                        })
                    }

                }
                else -> {
                    viewModel.loginResult.postValue(AuthState().apply {
                        retryCount = 20
                        loggedIn = false
                        // A nonzero retCode is kept in attemptCount, and token gets the text
                        // LoginRepository returns for it.
                        attemptCount = it
                        token = LoginRepository.getRetCodeMessage(it)
                    })
                }
            }
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        viewModel.loginResult.postValue(AuthState().apply {
            retryCount = 20
            loggedIn = false
            attemptCount = errorCode
            // Request errors post the same kind of failed state, with the message looked up using
            // -1 as the first argument.
            token = LoginRepository.getLoginErrorMessage(-1, errorCode)
        })
    }
}
