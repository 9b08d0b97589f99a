/*
 * Page callback that, when the page is done, has the shared login listener launch login from the
 * host activity with the extras; page results are ignored.
 */
package app.login.ui

import app.login.LoginHelper
import login.callback.PageCallback
import login.host.LoginArgs

internal class LoginSuccessHandler(
    private val owner: CheckDeviceFragment
) : PageCallback {

    override fun onPageDone(jumpParam: LoginArgs) {
        LoginHelper.loginListener?.launchLogin(
            owner.loginHost.getHostActivity(),
            jumpParam.extras
        )
    }

    override fun onPageResult(extras: LoginArgs, i: Int) {
    }
}
