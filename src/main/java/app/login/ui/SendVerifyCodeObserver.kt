/*
 * On a successful verification from the device-check screen, builds an SmsMessage28236 request and
 * sends it through the login repository with a NewDeviceSmsCallback, then records a user action.
 * Email mode and the interface language pick the send type and the template. Failed results do
 * nothing.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.agreement.locale.LanguageSettings
import app.login.sms.NewDeviceSmsCallback
import app.core.module.account.login.state.VerifyState
import com.selmetix.login.constant.model.SmsCustomConfig
import com.selmetix.login.function.LoginUserAction
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.loginhelper.data.SmsMessage28236

public class SendVerifyCodeObserver(public val fragment: CheckDeviceFragment) : Observer<Any?> {
    override fun onChanged(verifyState: Any?) {
        val fragment = fragment
        verifyState as VerifyState
        if (verifyState.isSuccess) {
            val loginViewModel = fragment.mLoginViewModel
            val emailMode = fragment.emailMode
            val phone = fragment.phoneVerifyViewHelper.getAccount()
            val smsCaptchaValue: String = verifyState.verifyCode
            //发送验证码
            loginViewModel.loginRepository.sendSmsCode(
                SmsMessage28236().apply apply@{
                    verifyCodeType = "02"
                    verifyCodeLength = SmsCustomConfig().verifyCodeLength
                    // Send type 2 with an email template in email mode, 1 with an SMS template
                    // otherwise; the Chinese variant is used only when LanguageSettings.language
                    // is exactly "cn", and the English one in every other case.
                    if (emailMode) {
                        sendType = 2
                        templateCode = if ("cn" == LanguageSettings.language) {
                            SmsCustomConfig().emailTypeCn
                        } else {
                            SmsCustomConfig().emailTypeEn
                        }
                    } else {
                        sendType = 1
                        templateCode = if ("cn" == LanguageSettings.language) {
                            SmsCustomConfig().smsTypeCn
                        } else {
                            SmsCustomConfig().smsTypeEn
                        }
                    }
                    // buildFullPhone gets emailMode, so the view model shapes the destination as
                    // an email address or a phone number.
                    sendTo = loginViewModel.buildFullPhone(emailMode, phone)
                    terminalType = SkyInitApi.config.getChannel()
                    templateParams = "{}"
                    // The captcha result from the verification goes both into the request and into
                    // the callback.
                    captchaParams = smsCaptchaValue
                    setExtraUserId(
                        SkyProcessor.Holder.INSTANCE.userIdOrDefault.toString()
                    )
                }, NewDeviceSmsCallback(
                    loginViewModel, phone, smsCaptchaValue, emailMode
                )
            )
            // The action name matches the mode that chose the request's send type.
            LoginUserAction.sendAction(if (fragment.emailMode) "emailSendVerifyCode" else "phoneSendVerifyCode")
        }
    }
}
