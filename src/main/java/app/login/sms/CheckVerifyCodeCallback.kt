/*
 * Interprets the server's answer to a verification-code check and posts the outcome to
 * viewModel.sendResult. Code 0 yields a success state carrying the account id and a ticket. Code
 * 1, all other codes and transport errors yield failure states whose message resource is passed to
 * StringUtils.postVerifyState.
 */
package app.login.sms

import android.text.TextUtils
import app.core.module.account.login.state.VerifyState
import app.login.R
import app.text.StringUtils
import com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse
import com.selmetix.sky.protocol.processor.IRequestCall

internal class CheckVerifyCodeCallback(
    private val viewModel: LoginViewModel,
    private val useEmail: Boolean,
    private val accountId: Long,
) : IRequestCall<CheckVerifyCodeResponse> {

    override fun call(r: CheckVerifyCodeResponse?) {
        val response = r as CheckVerifyCodeResponse
        val code = response.code
        when (code) {
            0 -> {
                // Success is posted directly rather than through postVerifyState, with an empty
                // responseMsg.
                viewModel.sendResult.postValue(VerifyState().also {
                    it.isSuccess = true
                    it.errorCode = 0
                    it.isEmailMode = useEmail
                    it.accountId = accountId
                    // Prefers pwdTicket and falls back to skyTicket only when pwdTicket is null or
                    // empty, since TextUtils.isEmpty treats both the same way.
                    it.ticket = if (!TextUtils.isEmpty(response.pwdTicket)) {
                        response.pwdTicket
                    } else {
                        response.skyTicket
                    }
                    it.responseMsg = ""
                })
            }
            // Code 1 gets its own wrong-code message; any other non-zero code shares the generic
            // verify-failure message with error().
            1 -> {
                val state = VerifyState().also {
                    it.isSuccess = false
                    it.isEmailMode = useEmail
                    it.errorCode = code
                }
                StringUtils.postVerifyState(R.string.login_reset_code_wrong, state, viewModel.sendResult, state)
            }
            else -> {
                val state = VerifyState().also {
                    it.isSuccess = false
                    it.isEmailMode = useEmail
                    it.errorCode = code
                }
                StringUtils.postVerifyState(R.string.login_reset_pwd_verify_fail, state, viewModel.sendResult, state)
            }
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        val state = VerifyState().also {
            it.isSuccess = false
            it.isEmailMode = useEmail
            it.errorCode = errorCode
        }
        StringUtils.postVerifyState(R.string.login_reset_pwd_verify_fail, state, viewModel.sendResult, state)
    }
}
