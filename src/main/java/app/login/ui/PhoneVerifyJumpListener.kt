/*
 * Callback for the phone login started by PhoneLoginClickListener2. A page result is only logged.
 * onPageDone sends the verify-code login with the current country code, the code and account from
 * the fragment's panel, and the other info from the returned args.
 */
package app.login.ui

import app.login.util.LogUtil
import app.login.sms.AuthDataCallback
import login.callback.PageCallback
import login.host.LoginArgs

class PhoneVerifyJumpListener(val phoneLoginFragment: PhoneLoginFragment) :
    PageCallback {

    override fun onPageResult(loginArgs: LoginArgs, resultCode: Int) {
        LogUtil.handleEvent(this, loginArgs)
    }

    override fun onPageDone(jumpParam: LoginArgs) {
        val phoneCode = phoneLoginFragment.mLoginViewModel
            .normalizeCountryCode()
        phoneLoginFragment.mLoginViewModel.loginRepository.loginByVerifyCode(
            phoneCode,
            phoneLoginFragment.phoneVerifyViewHelper.getVerifyCode(),
            phoneLoginFragment.phoneVerifyViewHelper.getAccount(),
            jumpParam.getOtherInfo(),
            AuthDataCallback(
                phoneLoginFragment.mLoginViewModel
            )
        )
    }
}
