/*
 * Reports the outcome of the SmsMessage28236 send started by AccountExistCallback through
 * viewModel.smsSendResult. The result arrives as a Short where 1 means sent. On success the
 * account id and first ticket come from the earlier AccountExistResponse, since the Short carries
 * no such data.
 */
package app.login.sms

import app.core.module.account.login.state.VerifyState
import app.login.R
import app.text.StringUtils
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.protocol.processor.IRequestCall

internal class SmsSendResultCallback(
    private val viewModel: LoginViewModel,
    private val useEmail: Boolean,
    private val account: String,
    private val response: AccountExistResponse,
) : IRequestCall<Short> {
    override fun call(r: Short?) {
        // Casting through Number and calling toShort accepts any boxed numeric value; the
        // comparison below then checks the value against 1 via toInt.
        val smsCode = (r as Number).toShort()
        if (smsCode.toInt() == 1) {
            val state = VerifyState().also {
                it.isSuccess = true
                it.errorCode = 0
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                it.accountId = response.accountId
                it.ticket = response.tickets[0]
            }
            StringUtils.postVerifyState(R.string.login_sms_send_success, state, viewModel.smsSendResult, state)
        } else {
            val state = VerifyState().also {
                it.isSuccess = false
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                // On failure the Short result itself becomes errorCode, so a result of 0 is stored
                // as errorCode 0.
                it.errorCode = smsCode.toInt()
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
