/*
 * When a verify state reports success, sends an SMS code for the panel's current account, passing
 * the state's verify code; failed states are ignored.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.core.module.account.login.state.VerifyState

class VerifyStateObserver(val phoneLoginFragment: PhoneLoginFragment) :
    Observer<VerifyState> {

    override fun onChanged(verifyState: VerifyState) {
        // 校验通过后发送验证码
        if (verifyState.isSuccess) {
            phoneLoginFragment.mLoginViewModel
                .sendSmsCode(
                    phoneLoginFragment.phoneVerifyViewHelper.getAccount(),
                    verifyState.verifyCode,
                    null
                )
        }
    }
}
