/*
 * Validates the password login form on click and, if it passes, starts a login whose result is
 * handled by AccountPasswordLoginCallback. The checks run in order: first the agreement box, then
 * a non-empty account and password, and each failure shows a toast and stops. When they pass, the
 * account is cached as an email or a phone number before the login call.
 */
package app.login.ui

import android.text.TextUtils
import android.view.View
import app.login.LoginHelper
import app.login.LoginStrings
import login.callback.PageCallback
import login.host.LoginArgs
import app.sky.util.ToastHelper
import app.util2.ResourceUtils
import com.selmetix.util.LiteCache
import java.util.regex.Pattern

internal class LoginButtonClickListener(private val loginFragment: PasswordLoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        //判断校验
        var pass = true
        // Nothing else runs until the agreement is accepted, so pass is only read inside the else
        // branch.
        if (!loginFragment.agreementItemHelper.isChecked()) {
            ToastHelper.showToastMessage(
                ResourceUtils.getString2(LoginStrings.login_local_mobile_agreement)
            )
        } else {
            val account = loginFragment.accountPwdViewHelper.accountText
            val password = loginFragment.accountPwdViewHelper.passwordText
            if (account.isNotEmpty() && password.isNotEmpty()) {
                //校验密码格式
                val passwordValid = !TextUtils.isEmpty(password)
                if (!passwordValid) {
                    ToastHelper.showToastMessage("密码格式未校验通过")
                    pass = false
                }
            } else {
                ToastHelper.showToastResource(LoginStrings.login_ps_input_empty)
                pass = false
            }
            if (pass) {
                //用户名
                val mobileNumber = loginFragment.accountPwdViewHelper.accountInput.text.toString()
                // Text containing @ is cached as an email and an 11-digit string starting with 1
                // as a phone number; anything else is not cached. Caching happens before the login
                // result is known.
                if (mobileNumber.contains("@")) {
                    //邮箱
                    LiteCache.saveCache("email_number", mobileNumber)
                } else if (Pattern.compile("^1\\d{10}$")
                        .matcher(mobileNumber).matches()
                ) {
                    LiteCache.saveCache("phone_number", mobileNumber)
                }
                //添加登录的逻辑处理
                loginFragment.loginHost.finishActivity()
                val authCallback: PageCallback = AccountPasswordLoginCallback(loginFragment)
                LoginHelper.login(
                    authCallback,
                    5,
                    LoginArgs().apply {
                        // Inside apply, extras is the new LoginArgs' own member, which carries the
                        // account into the login flow.
                        extras.putString("login_account", loginFragment.accountPwdViewHelper.accountText)
                    }
                )
            }
        }
    }

}
