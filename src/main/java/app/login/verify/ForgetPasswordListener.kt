/*
 * Opens the password-reset flow, carrying the typed account and the normalized area code in
 * LoginArgs. A registered loginListener may intercept it, and a null listener counts as no
 * interception. "gotoRestPwd" is reported whether or not the switch happened.
 */
package app.login.verify

import android.view.View
import app.login.LoginHelper
import com.selmetix.login.function.LoginUserAction
import login.host.LoginArgs

/**
 * 忘记密码点击监听器
 * 点击后跳转到密码重置页面。
 */
class ForgetPasswordListener(
    private val formViews: LoginFormViews
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val jumpArgs = LoginArgs()
        // 从输入框获取账号并传递至下一页面
        jumpArgs.extras.putString("login_account", formViews.accountText)
        jumpArgs.setAreaCode(formViews.host.getSelectionState().normalizeCountryCode())
        val isIntercepted =
            LoginHelper.loginListener?.shouldIntercept(jumpArgs) ?: false
        if (!isIntercepted) {
            formViews.host.switchFragment(
                103,
                false,
                jumpArgs
            )
        }
        LoginUserAction.sendAction("gotoRestPwd")

    }
}
