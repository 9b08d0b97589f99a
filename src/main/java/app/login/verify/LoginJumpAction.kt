/*
 * Switches the login host to another login type once the agreement is accepted, passing the
 * current page type in the extras as "last_page". Declining does nothing.
 */
package app.login.verify

import app.login.config.LoginTypeItem
import app.login.privacy.AgreementDialogCallback
import login.host.LoginArgs

class LoginJumpAction(private val host: OtherLoginPanel, private val item: LoginTypeItem) : AgreementDialogCallback {
    override fun onAgree() {
        val last_page = host.loginType
        val args = LoginArgs().apply { extras.putInt("last_page", last_page) }

        // From page type 2 the switch happens at once. From any other type it is posted to the
        // container with a 100 ms delay.
        if (last_page == 2) {
            // 直接打开新的登录页面
            host.host.switchFragment(item.type, false, args)

            host.container.postDelayed({}, 200)
        } else {
            // 其他登录，切类型 延迟100毫秒
            host.container.postDelayed({
                host.host.switchFragment(item.type, false, args)
            }, 100)
        }
    }

    override fun onDisagree() {}
}
