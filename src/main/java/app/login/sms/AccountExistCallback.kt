/*
 * Handles the reply to an account-existence lookup and, when the account is found, immediately
 * requests a verification code for it. With code 0 it builds either an SmsMessage28236 or a
 * ResetPwdSmsMessage, chosen by SmsCustomConfig().enable28236. The send result then goes to
 * SmsSendResultCallback or ResetPwdSmsCallback respectively. Code 2, every other code and
 * transport errors each end in a failed VerifyState handed to StringUtils.postVerifyState with
 * viewModel.smsSendResult.
 */
package app.login.sms

import app.core.module.account.login.state.VerifyState
import app.login.R
import app.text.StringUtils
import com.selmetix.login.constant.model.SmsCustomConfig
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.protocol.processor.IRequestCall

/**
 * captchaParams is passed unchanged into whichever send message is built, so the code request
 * carries the captcha given to this callback.
 */
internal class AccountExistCallback(
    private val viewModel: LoginViewModel,
    private val useEmail: Boolean,
    private val account: String,
    private val captchaParams: String
) : IRequestCall<AccountExistResponse> {
    override fun call(r: AccountExistResponse?) {
        val response = r as AccountExistResponse
        val resultCode = response.code
        if (resultCode == 0) {
            //手机号(转)email 成功
            //直接使用获取的accountid、ticket获取验证码, 尝试使用图形验证码
            if (SmsCustomConfig().enable28236) {
                val message = SmsMessage28236()
                message.verifyCodeType = "03"
                message.verifyCodeLength = SmsCustomConfig().verifyCodeLength
                // The email flag picks both the channel and the template: sendType 2 with the
                // reset-password email template for email, sendType 1 with the SMS template
                // otherwise.
                if (useEmail) {
                    message.sendType = 2
                    message.templateCode = SmsCustomConfig().getRestPasswordEmailType()
                } else {
                    message.sendType = 1
                    message.templateCode = SmsCustomConfig().getRestPasswordSmsType()
                }
                message.sendTo = viewModel.buildFullPhone(useEmail, account)
                message.terminalType = SkyInitApi.config.getChannel()
                message.templateParams = "{}"
                message.captchaParams = captchaParams
                // Binds the request to the looked-up account: the accountId as a string plus the
                // first ticket from the response.
                message.setExtraTicket(response.accountId.toString(), response.tickets[0])
                viewModel.loginRepository.sendSmsCode(
                    message,
                    SmsSendResultCallback(viewModel, useEmail, account, response)
                )
            } else {
                val message = ResetPwdSmsMessage()
                message.accountId = response.accountId
                // The same first ticket is paired with the captcha here; ResetPwdSmsCallback later
                // reads accountId and ticket back from this message to fill its success state.
                message.setVerifyTicket(response.tickets[0], captchaParams)
                if (useEmail) {
                    message.sendVerifyType = viewModel.smsTypeSecond
                } else {
                    message.sendVerifyType = viewModel.smsTypeFirst
                }
                viewModel.loginRepository.sendResetPwdSms(
                    message,
                    ResetPwdSmsCallback(viewModel, useEmail, account, message)
                )
            }
        } else if (resultCode == 2) {
            //手机号不存在
            val state = VerifyState().also {
                it.isSuccess = false
                it.isEmailMode = useEmail
                it.errorCode = resultCode
                it.phoneOrEmail = account
            }
            // Code 2 picks the phone-not-exist message, and the state still records the raw 2 as
            // errorCode.
            StringUtils.postVerifyState(R.string.login_phone_not_exist, state, viewModel.smsSendResult, state)
        } else {
            //其它失败
            //手机号(转)email获取token失败
            val state = VerifyState().also {
                it.isSuccess = false
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                it.errorCode = response.code
            }
            StringUtils.postVerifyState(R.string.login_send_sms_or_email_verifycode_fail, state, viewModel.smsSendResult, state)
        }
    }

    /**
     * Here errorCode comes from the request layer rather than from a server response, yet it
     * shares the generic send-failure message with the else branch above.
     */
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
