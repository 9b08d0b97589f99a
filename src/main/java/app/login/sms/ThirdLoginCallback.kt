/*
 * Handles a third-party login reply in three ways. retCode 2 sends a VerifyState with the
 * bind-phone message to viewModel.smsForBindResult. Other non-zero codes and transport errors post
 * a failed AuthState to viewModel.loginResult. With retCode 0 and a token present it starts
 * loginByVisa, whose result ThirdAuthCallback handles using the same ThirdResponse.
 */
package app.login.sms

import app.core.module.account.login.state.AuthState
import app.core.module.account.login.state.VerifyState
import app.login.R
import app.login.request.LoginRepository
import app.text.StringUtils
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.protocol.processor.IRequestCall

internal class ThirdLoginCallback(
    private val viewModel: LoginViewModel,
    private val account: String
) : IRequestCall<ThirdResponse> {
    override fun call(r: ThirdResponse?) {
        val thirdResponse = r as ThirdResponse
        val retCode = thirdResponse.retCode

        if (retCode == 2) {
            //手机号不存在
            val state = VerifyState().also {
                it.isSuccess = false
                // The account string is stored as thirdCode here, not as phoneOrEmail as in the
                // SMS callbacks.
                it.thirdCode = account
                it.errorCode = 2
            }
            StringUtils.postVerifyState(R.string.login_after_bing_phone_number, state, viewModel.smsForBindResult, state)
        } else if (retCode != 0) {
            // 获取token失败
            viewModel.loginResult.postValue(
                AuthState().also {
                    it.retryCount = 20
                    it.loggedIn = false
                    it.attemptCount = retCode
                    // The text comes from getRetCodeMessage(retCode) instead of
                    // getLoginErrorMessage, so it is looked up from the server code alone.
                    it.token = LoginRepository.getRetCodeMessage(retCode)
                }
            )
        } else {
            val auth = thirdResponse.getRetValue()
            //token有为空情况
            if (auth?.token == null) {
                viewModel.loginResult.postValue(
                    AuthState().also {
                        it.retryCount = 20
                        it.loggedIn = false
                        it.attemptCount = -1
                        it.token = LoginRepository.getLoginErrorMessage(-1, -1)
                    }
                )
            } else {
                val token = auth.token ?: ""
                // The windUserId is passed as a string, with an empty string and an empty map for
                // the remaining arguments.
                viewModel.loginRepository.loginByVisa(
                    token,
                    auth.windUserId.toString(),
                    "",
                    HashMap(),
                    ThirdAuthCallback(viewModel, thirdResponse)
                )
            }
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        viewModel.loginResult.postValue(
            AuthState().also {
                it.retryCount = 20
                it.loggedIn = false
                it.attemptCount = errorCode
                it.token = LoginRepository.getLoginErrorMessage(-1, errorCode)
            }
        )
    }

}
