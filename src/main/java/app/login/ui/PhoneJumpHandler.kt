/*
 * Page callback that, once the page is done, logs in by password with the stored request's phone
 * and password plus the page's other info.
 */
package app.login.ui

import login.callback.PageCallback
import login.host.LoginArgs
import sky.login.meta.PhoneLoginMeta

class PhoneJumpHandler(
    private val owner: CheckDeviceFragment,
    private val request: PhoneLoginMeta
) : PageCallback {

    override fun onPageDone(jumpParam: LoginArgs) {
        owner.mLoginViewModel.loginWithPassword(
            request.phone,
            request.password,
            jumpParam.getOtherInfo()
        )
    }

    override fun onPageResult(extras: LoginArgs, i: Int) {
    }
}
