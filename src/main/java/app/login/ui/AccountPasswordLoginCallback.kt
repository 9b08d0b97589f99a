/*
 * Ends an account-and-password login: an error result clears the host back stack, and success
 * submits the entered credentials to the login view model.
 */
package app.login.ui

import login.callback.PageCallback
import login.host.LoginArgs
import com.selmetix.sky.utils.Base64
import com.selmetix.sky.utils.MD5

internal class AccountPasswordLoginCallback(
    private val loginFragment: PasswordLoginFragment
) :
    PageCallback {

    //错误的回调
    override fun onPageResult(jumpParam: LoginArgs, error: Int) {
        loginFragment.loginHost.clearBackStack()
    }

    //成功的回调
    override fun onPageDone(jumpParam: LoginArgs) {
        // The fields are read when this callback runs, not when the button was clicked, and the
        // password is sent as the Base64 text of its MD5 digest.
        loginFragment.mLoginViewModel.loginWithPassword(loginFragment.accountPwdViewHelper.accountText,
            String(
                Base64.encode(MD5().getDigest(loginFragment.accountPwdViewHelper.passwordText))),
            jumpParam.getOtherInfo())
    }
}
