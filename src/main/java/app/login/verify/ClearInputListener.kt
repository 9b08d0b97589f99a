/*
 * Clicking empties both the account and the password input, not only the account.
 */
package app.login.verify

import android.view.View

/**
 * 清空账号和密码输入框的点击监听器
 */
class ClearInputListener(
    private val formViews: LoginFormViews
) : View.OnClickListener {
    override fun onClick(v: View?) {
        formViews.accountInput.setText("")
        formViews.pwdInput.setText("")
    }
}
