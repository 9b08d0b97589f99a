/*
 * On a successful verification, asks the view model to send an SMS code to the helper's account
 * using the verification's code; failed results do nothing.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.VerifyState

/**
 * 验证通过后发送验证码
 */
public class PhoneVerifyObserver(public val fragment: BindPhoneFragment) : Observer<Any?> {
    override fun onChanged(verifyState: Any?) {
        val fragment = fragment
        verifyState as VerifyState
        if (verifyState.isSuccess) {
            fragment.mLoginViewModel.sendSmsCode(fragment.phoneVerifyViewHelper.getAccount(), verifyState.verifyCode, null)
        }
    }
}
