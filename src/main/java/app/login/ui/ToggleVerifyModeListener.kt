/*
 * Flips step one between phone and email verification and redraws its views through
 * refreshVerifyView.
 */
package app.login.ui

import android.view.View

/**
 * desc   : 切换邮箱/手机号
 */
class ToggleVerifyModeListener(private val fragment: ResetPwdStep1Fragment) : View.OnClickListener {
  override fun onClick(v: View?) {
    fragment.emailVerify = !fragment.emailVerify
    fragment.refreshVerifyView()
  }

}
