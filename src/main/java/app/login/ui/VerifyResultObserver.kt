/*
 * Handles the verification result for step one. On success, it stops the code timer and packs
 * account_id, ticket_key and the account into new arguments, then switches to step two. On
 * failure, it counts the attempt, freezes the button after three failures and shows an error for
 * the current mode. The back stack is cleared both before and after either branch.
 */
package app.login.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import app.login.R
import app.core.module.account.login.state.VerifyState
import app.sky.util.ToastHelper
import app.util2.ResourceUtils
import login.host.LoginArgs

/**
 * 安全校验结果观察者
 */
class VerifyResultObserver(private val fragment: ResetPwdStep1Fragment) :
  Observer<VerifyState> {

  override fun onChanged(verifyState: VerifyState?) {
    fragment.loginHost.clearBackStack()
    if (verifyState!!.isSuccess) {
      fragment.phoneVerifyViewHelper.clearCountdown()
      val host = fragment.loginHost
      //to reset pwd step 2
      val packDataBundle = LoginArgs()
      packDataBundle.extras.putLong("account_id", verifyState.accountId)
      packDataBundle.extras.putString("ticket_key", verifyState.ticket)
      var bundle = fragment.arguments
      // The arguments are copied into a new Bundle, so reading from it leaves the fragment's own
      // arguments untouched.
      val jumpParam = if (bundle != null) {
        //init jump param from init param
        val arguments = Bundle()
        arguments.putAll(bundle)
        arguments
      } else {
        Bundle()
      }
      val account = jumpParam.getString("login_account")
      // A login_account passed in the original arguments takes priority over the account typed
      // into the panel.
      if (account != null) {
        packDataBundle.extras.putString("login_account", account)
      } else {
        packDataBundle.setAccount(fragment.phoneVerifyViewHelper.getAccount())
      }
      // 104 is the value ResetPwdStep2Fragment returns from getLayoutId.
      host.switchFragment(
              104,
              true,
              packDataBundle
      )
    } else {
      fragment.failCount += 1
      // The count resets when the freeze starts, so the next freeze needs three more failures. The
      // countdown lasts 60000 ms.
      if (fragment.failCount >= 3) {//倒计时
        fragment.failCount = 0
        fragment.actionButtonHelper.startCountdown(
                ResourceUtils.getString2(R.string.login_reset_one_freeze_format),
                60000L
        )
      }

      //show error info
      if (fragment.emailVerify) {
        ToastHelper.showToastResource(R.string.login_input_email_or_verify_code_error)
      } else {
        ToastHelper.showToastResource(R.string.login_input_phone_or_verify_code_error)
      }
    }
    fragment.loginHost.clearBackStack()
  }

}
