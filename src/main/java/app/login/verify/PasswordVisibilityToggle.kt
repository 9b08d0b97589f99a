/*
 * Toggles password visibility using the clicked icon's tag as the state, true meaning shown.
 * isActivated mirrors the state for the icon's drawable. After the transformation changes, the
 * cursor is moved to the end of the text. runCatching silently drops any failure in these two
 * steps.
 */
package app.login.verify

import android.text.method.HideReturnsTransformationMethod
import android.view.View
import app.util2.MaskTransformation

/**
 * 密码显示/隐藏切换器
 * 用户点击“显示密码”图标时触发
 */
class PasswordVisibilityToggle(
    private val formViews: LoginFormViews
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.tag == true) {
            // 当前为显示状态，切换为隐藏
            v.tag = false
            formViews.pwdShowIcon.isActivated = false
            runCatching {
                formViews.pwdInput.transformationMethod = MaskTransformation()
                formViews.pwdInput.setSelection(formViews.pwdInput.text.length)
            }
        } else {
            // 当前为隐藏状态，切换为显示
            v.tag = true
            formViews.pwdShowIcon.isActivated = true
            runCatching {
                formViews.pwdInput.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                formViews.pwdInput.setSelection(formViews.pwdInput.text.length)
            }
        }
    }
}
