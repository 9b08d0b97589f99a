/*
 * Touching the password field shows its clear button and hides the account one; returning false
 * leaves the touch to the field's normal handling.
 */
package app.login.verify

import android.view.MotionEvent
import android.view.View

/**
 * 密码输入框触摸事件监听器
 * 当用户触摸密码框时，显示密码清空按钮并隐藏账号清空按钮
 */
class PwdFieldTouchListener(
    private val formViews: LoginFormViews
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        formViews.pwdDeleteView.visibility = View.VISIBLE
        formViews.accountDeleteView.visibility = View.INVISIBLE
        return false
    }
}
