/*
 * Hides the panel's delete button on any touch of the code field. Returning false leaves the touch
 * to the field.
 */
package app.login.verify

import android.view.MotionEvent
import android.view.View

/** 验证码输入框触摸监听：隐藏删除按钮。 */
internal class DeleteHideTouchListener(private val panel: VerifyCodePanel) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        panel.deleteButton.visibility = View.INVISIBLE
        return false
    }
}
