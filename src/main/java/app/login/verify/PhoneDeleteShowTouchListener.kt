/*
 * Shows the panel's delete button on any touch of the phone field. Returning false leaves the
 * touch to the field.
 */
package app.login.verify

import android.view.MotionEvent
import android.view.View

/** 手机号输入框触摸监听：显示删除按钮。 */
internal class PhoneDeleteShowTouchListener(private val panel: VerifyCodePanel) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        panel.deleteButton.visibility = View.VISIBLE
        return false
    }
}
