/*
 * Handles the login button on the device-check screen. It reads the account and code from the
 * verify panel and shows a toast naming the first missing input. Otherwise it finishes the host
 * activity and sends the code for verification, and MobileVerifyCallback handles the answer.
 */
package app.login.ui

import android.view.View
import app.login.LoginStrings
import app.login.sms.MobileVerifyCallback
import app.sky.util.ToastHelper

class PhoneLoginClickListener(
    private val host: CheckDeviceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val account = host.phoneVerifyViewHelper.getAccount()
        val verifyCode = host.phoneVerifyViewHelper.getVerifyCode()
        // An account counts only if it is non-empty and the panel accepts it as a send target; the
        // toast then asks for an email or a phone by emailMode.
        val isPhoneValid = !account.isNullOrEmpty() && host.phoneVerifyViewHelper.isSendToValid(account)
        if (!isPhoneValid) {
            if (host.emailMode) {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_email)
            } else {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_phone_number)
            }
        } else if (verifyCode.isNullOrEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
        } else {
            host.phoneVerifyViewHelper.isVerifyCodeValid(verifyCode)
            val verifyState = host.phoneVerifyViewHelper.verifyResult
            var verifyCode = host.phoneVerifyViewHelper.getVerifyCode()

            // verifyResult supplies the phone or email to verify; without it, the user is asked
            // for the code again.
            if (verifyState == null) {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
                return
            } else {
                host.loginHost.finishActivity()
                val loginViewModel = host.mLoginViewModel
                val emailMode = host.emailMode
                val phoneOrEmail = verifyState.phoneOrEmail!!
                loginViewModel.loginRepository.verifyMobile(
                    phoneOrEmail,
                    verifyCode,
                    MobileVerifyCallback(loginViewModel, emailMode, phoneOrEmail)
                )
            }
        }
    }
}
