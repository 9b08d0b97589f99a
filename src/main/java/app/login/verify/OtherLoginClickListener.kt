/*
 * Turns a tap on an alternate login entry into a LoginJumpAction. Types 20 and 23 are gated behind
 * the panel's agreement check.
 */
package app.login.verify

import android.view.View
import app.login.config.LoginTypeItem
import app.sky.util.LogUtils

/**
 * 其他登录方式的点击监听器，处理登录流程中的用户交互
 */
class OtherLoginClickListener(
    private val item: LoginTypeItem,
    private val panel: OtherLoginPanel
) : View.OnClickListener {
    override fun onClick(view: View) {
        LogUtils.log("otherLogin", "点击其他登录 item.type = " + this.item.type)

        val loginType = this.item.type
        val loginJumpAction = LoginJumpAction(panel, this.item)

        if ((loginType == 20) || (loginType == 23)) {
            // 检查是否勾选
            val checkListener = panel.agreementCheck
            // Only an explicitly unchecked box defers the jump, by passing the action to bindItem
            // instead of running it. A null check or a checked box jumps immediately.
            if (checkListener?.isChecked() == false) {
                checkListener.bindItem(loginJumpAction)
            } else {
                // 已勾选或无需勾选，直接跳转
                loginJumpAction.onAgree()
            }
        } else {
            // 直接跳转
            loginJumpAction.onAgree()
        }
    }
}
