/*
 * Checks the account and code typed into phoneVerifyViewHelper and shows a toast for the first
 * problem found. When the checks pass and the helper holds a verifyResult, it starts login type 1
 * using the fragment's loginArgs filled with the phone and normalized area code.
 * WeiXinBindCallback receives the outcome.
 */
package app.login.ui

import android.view.View
import app.login.LoginHelper
import app.login.LoginStrings
import app.sky.util.ToastHelper

/**
 * 校验输入后绑定手机号
 */
public class PhoneSendCodeClickListener(public val fragment: BindPhoneFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = fragment
        val accountContact = fragment.phoneVerifyViewHelper.getAccount()
        val verifyCode = fragment.phoneVerifyViewHelper.getVerifyCode()
        var pass = false
        // The account is checked before the code, so each click shows at most one toast, for the
        // first missing or invalid input.
        if (accountContact.isEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_phone_number)
        } else run {
            if (fragment.phoneVerifyViewHelper.isSendToValid(accountContact)) {
                if (verifyCode.isEmpty()) {
                    ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
                } else {
                    fragment.phoneVerifyViewHelper.isVerifyCodeValid(verifyCode)
                    pass = true
                }
            } else {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_phone_number)
            }
        }

        // pass is true only when both inputs are present and the account passes isSendToValid.
        if (pass) {
            val verifyResult = fragment.phoneVerifyViewHelper.verifyResult
            val phone = fragment.phoneVerifyViewHelper.getAccount()
            val smsVerifyCode = fragment.phoneVerifyViewHelper.getVerifyCode()
            // A verifyResult must already be held by the helper; without one the user is asked for
            // the code again even if one was typed.
            if (verifyResult == null) {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
            } else {
                LoginHelper.login(
                    WeiXinBindCallback(fragment, phone, smsVerifyCode),
                    1,
                    fragment.loginArgs.apply {
                        // apply writes into fragment.loginArgs itself, so these values stay on the
                        // fragment's args, the same object WeiXinBindCallback later reads the
                        // WeChat code from.
                        setAccount(phone)
                        setAreaCode(fragment.mLoginViewModel.normalizeCountryCode())
                    }
                )
            }
        }
    }
}
