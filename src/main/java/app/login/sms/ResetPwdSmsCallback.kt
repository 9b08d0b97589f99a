/*
 * Receives the reply to a reset-password SMS or email send and reports it through
 * viewModel.smsSendResult. Code 0 means the code was sent; any other code, or a transport error,
 * is reported with the generic send-failure message.
 */
package app.login.sms

import app.core.module.account.login.state.VerifyState
import app.login.R
import app.text.StringUtils
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.protocol.processor.IRequestCall

/**
 * message is the request this callback was created for; its accountId and ticket are copied into
 * the success state, because the response is only checked for its code.
 */
internal class ResetPwdSmsCallback(
    private val viewModel: LoginViewModel,
    private val useEmail: Boolean,
    private val account: String,
    private val message: ResetPwdSmsMessage
) : IRequestCall<BaseResponse> {
    override fun call(r: BaseResponse?) {
        val response = r as BaseResponse
        if (response.code == 0) {
            val state = VerifyState().also {
                it.isSuccess = true
                it.errorCode = 0
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                it.accountId = message.accountId
                it.ticket = message.ticket
            }
            // The success path also goes through postVerifyState, with the sent-success message
            // resource.
            StringUtils.postVerifyState(R.string.login_sms_send_success, state, viewModel.smsSendResult, state)

        } else {
            val state = VerifyState().also {
                it.isSuccess = false
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                it.errorCode = response.code
            }
            StringUtils.postVerifyState(R.string.login_send_sms_or_email_verifycode_fail, state, viewModel.smsSendResult, state)
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        val state = VerifyState().also {
            it.isSuccess = false
            it.isEmailMode = useEmail
            it.phoneOrEmail = account
            it.errorCode = errorCode
        }
        StringUtils.postVerifyState(R.string.login_send_sms_or_email_verifycode_fail, state, viewModel.smsSendResult, state)
    }
}
