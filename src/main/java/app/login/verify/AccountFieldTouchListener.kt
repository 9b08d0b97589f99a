/*
 * Touching the account field shows its clear button and hides the password one; returning false
 * leaves the touch to the field's normal handling.
 */
package app.login.verify

import android.view.MotionEvent
import android.view.View

/**
 * 账号输入框触摸事件监听器
 * 当用户触摸账号框时，显示账号清空按钮并隐藏密码清空按钮
 */
class AccountFieldTouchListener(
    private val formViews: LoginFormViews
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        formViews.accountDeleteView.visibility = View.VISIBLE
        formViews.pwdDeleteView.visibility = View.INVISIBLE
        return false
    }
}
