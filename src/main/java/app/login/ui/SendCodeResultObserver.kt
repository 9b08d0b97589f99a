/*
 * Reacts to the result of sending a verification code on step one. On success, it builds the
 * target account and asks the repository whether that account exists, handing the code to
 * AccountExistCallback. It then records a send action for email or phone. A failed state does
 * nothing.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.login.LoginHelper
import app.core.module.account.login.state.VerifyState
import app.login.sms.AccountExistCallback
import com.selmetix.login.function.LoginUserAction

/**
 * 验证码发送结果观察者
 */
class SendCodeResultObserver(private val fragment: ResetPwdStep1Fragment) : Observer<VerifyState> {
  override fun onChanged(state: VerifyState?) {
    // A null emission throws here.
    if (state!!.isSuccess) {
      //send verify code
      val mPwdViewModel = fragment.mLoginViewModel
      val emailVerify = fragment.emailVerify
      val account = fragment.phoneVerifyViewHelper.getAccount()
      val verifyCode = state.verifyCode
      //phone account is sent as "areaCode:phone" unless area code is skipped
      val sendTo = if (!LoginHelper.loginSupportConfig.skipAreaCode && !emailVerify) mPwdViewModel.normalizeCountryCode() + ":" + account else account
      mPwdViewModel.loginRepository.checkAccountExist(
        sendTo,
        null,
        AccountExistCallback(mPwdViewModel, emailVerify, account, verifyCode!!)
      )
      LoginUserAction.sendAction(if (fragment!!.emailVerify) "emailSendVerifyCode" else "phoneSendVerifyCode")
    }
  }
}
