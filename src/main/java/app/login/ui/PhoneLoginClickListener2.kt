/*
 * Handles the phone login button. It first requires the agreement box to be checked, then shows a
 * toast for an empty phone number or an empty code. Otherwise it finishes the host activity and
 * starts a login with the phone number and normalized country code, using a callback that later
 * sends the verify-code login.
 */
package app.login.ui

import android.view.View
import app.login.LoginHelper
import app.login.LoginStrings
import app.sky.util.ToastHelper
import app.util2.ResourceUtils
import login.host.LoginArgs

class PhoneLoginClickListener2(val phoneLoginFragment: PhoneLoginFragment) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // An unchecked agreement stops here, before any field is read.
        if (!phoneLoginFragment.agreementItemHelper.isChecked()) {
            ToastHelper.showToastMessage(
                ResourceUtils.getString2(
                    LoginStrings.login_local_mobile_agreement
                )
            )
            return
        }
        val account = phoneLoginFragment.phoneVerifyViewHelper.getAccount()
        val verifyCode = phoneLoginFragment.phoneVerifyViewHelper.getVerifyCode()
        val wrongPhone = account.isEmpty()
        if (wrongPhone) {
            ToastHelper.showToastResource(LoginStrings.login_tip_wrong_phone)
        } else if (verifyCode.isEmpty()) {
            ToastHelper.showToastResource(LoginStrings.login_ps_input_verify_code)
        } else {
            phoneLoginFragment.phoneVerifyViewHelper.isVerifyCodeValid(verifyCode)
        }

        // This repeats the conditions of the final else branch above, so login starts only when
        // both fields are non-empty; the isVerifyCodeValid call does not change this check.
        if (!wrongPhone && verifyCode.isNotEmpty()) {
            phoneLoginFragment.loginHost.finishActivity()
            LoginHelper
                .login(
                    PhoneVerifyJumpListener(phoneLoginFragment),
                    1,
                    LoginArgs().apply {
                        setAccount(phoneLoginFragment.phoneVerifyViewHelper.getAccount())
                        setAreaCode(phoneLoginFragment.mLoginViewModel.normalizeCountryCode())
                    }
                )
        }
    }
}
