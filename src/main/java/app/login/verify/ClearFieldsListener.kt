/*
 * Clicking empties the phone, email and verification-code inputs of the given VerifyCodePanel.
 */
package app.login.verify

import android.view.View

/**

清除表单输入内容点击监听器
清空手机号、邮箱及手机验证码输入框
 */
class ClearFieldsListener(
    private val form: VerifyCodePanel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        form.phoneInput.setText("")
        form.emailInput.setText("")
        form.verifyCodeInput.setText("")
    }
}
