/*
 * Handles the verify button on the first reset step. It checks the send-to target and the typed
 * code, using email or phone wording depending on owner.emailVerify. It then requires a
 * verifyResult from phoneVerifyViewHelper. It sends a ResetPwdVerifyRequest through the view
 * model's loginRepository, and CheckVerifyCodeCallback carries the view model, the mode and the
 * account id on to the next step.
 */
package app.login.ui

import android.view.View
import app.login.LoginStrings
import app.login.sms.CheckVerifyCodeCallback
import app.sky.util.ToastHelper
import com.selmetix.sky.loginhelper.data.ResetPwdVerifyRequest

//验证的点击事件
class VerifyCodeClickListener(private val owner: ResetPwdStep1Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        var isValidate = true
        val sendTo = owner.phoneVerifyViewHelper.getAccount()
        val verifyCode = owner.phoneVerifyViewHelper.getVerifyCode()
        // An empty or invalid target shows the email or the phone prompt, chosen by emailVerify;
        // the code is not checked in that case.
        if (sendTo.isEmpty() || !owner.phoneVerifyViewHelper.isSendToValid(sendTo)) {
            if (owner.emailVerify) {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_email)
            } else {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_phone_number)
            }
            isValidate = false
        } else if (verifyCode.isEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
            isValidate = false
        } else {
            owner.phoneVerifyViewHelper.isVerifyCodeValid(verifyCode)
        }
        if (isValidate) {
            val verifyResult = owner.phoneVerifyViewHelper.verifyResult
            val code = owner.phoneVerifyViewHelper.getVerifyCode()
            // Without a verifyResult from the helper there is no accountId to send, so the code
            // prompt shows again even if a code was typed.
            if (verifyResult == null) {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
            } else {
                owner.loginHost.finishActivity()
                val viewModel = owner.mLoginViewModel
                val emailVerify = owner.emailVerify
                val accountId = verifyResult.accountId
                val request = ResetPwdVerifyRequest()
                request.accountId = accountId
                request.verifyCode = code
                // Email mode sends smsTypeSecond and phone mode sends smsTypeFirst.
                request.verifyType = if (emailVerify) viewModel.smsTypeSecond else viewModel.smsTypeFirst
                viewModel.loginRepository.verifyResetPwdCode(request, CheckVerifyCodeCallback(viewModel, emailVerify, accountId))
            }
        }
    }
}
