/*
 * Clicking empties only the password input of LoginFormViews.
 */
package app.login.verify

import android.view.View

/**
 * 清空密码输入框
 */
class ClearPwdListener(
    private val formViews: LoginFormViews
) : View.OnClickListener {
    override fun onClick(v: View?) {
        formViews.pwdInput.setText("")
    }
}
