/*
 * Login button that observes the host's loginResult and keeps a one-minute lock across screen
 * recreation. On construction it reads the time of the last login click from preferences and, if
 * less than a minute has passed, resumes the countdown from VerifyCodeButton for the remainder.
 */
package app.login.verify

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.login.R
import app.util2.PrefsHelper
import app.util2.ResourceUtils
import login.host.LoginHost

/**
 * 验证码按钮类
 * 实现登录按钮点击后的倒计时与状态恢复逻辑。
 */
class CountdownLoginButton(
    /**
     * 登录宿主（用于监听登录状态与获取参数）
     */
    val loginHost: LoginHost,
    viewLifecycleOwner: LifecycleOwner,
    // 登录按钮
    actionButton: TextView,
    // 发送验证码按钮
    verifyCodeSendTxt: TextView?,
    buttonTxt: String,
    onClickListener: View.OnClickListener
) : VerifyCodeButton(actionButton, verifyCodeSendTxt, buttonTxt, onClickListener) {

    init {
        // 监听登录结果状态
        loginHost.getSelectionState().loginResult.observe(
            viewLifecycleOwner,
            LoginResultObserver(this)
        )
        // Any failure while reading preferences is printed and swallowed, so the button is built
        // unlocked.
        try {
            val freezeLoginAtTime =
                PrefsHelper.getInstance().prefs.getLong("_freezeLoginAtTime", 0)

            val freezeTime = System.currentTimeMillis() - freezeLoginAtTime
            // Example: a click saved 15000 ms ago leaves 45000 ms, shown as 45 seconds. A missing
            // key reads as 0, so the elapsed time is huge and no countdown starts.
            if (freezeTime < 60 * 1000) {
                //一分钟之内点击过登录。登录按钮需要倒计时至满一分钟才可以点击
                startCountdown(
                    ResourceUtils.getString2(R.string.login_after_sometimes),
                    (60 * 1000 - freezeTime)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
