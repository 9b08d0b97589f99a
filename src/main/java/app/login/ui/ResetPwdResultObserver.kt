/*
 * Reacts to the final reset-password outcome that ResetPwdStep2Fragment observes. The back stack
 * is cleared first on every outcome. On success a toast shows, and then one of two things happens:
 * if SkyProcessor is ready, progress is reported to it; otherwise the login host switches pages,
 * passing along the account and password MD5 when the step's arguments held an account. On failure
 * the toast text is the localized failure message followed by the error code in brackets.
 */
package app.login.ui

import android.content.Context
import androidx.lifecycle.Observer
import app.globals.AppGlobals
import app.login.LoginStrings
import app.core.module.account.login.state.VerifyState
import app.sky.util.ToastHelper
import com.selmetix.sky.SkyProcessor
import login.host.LoginArgs

//重置完成后跳转
class ResetPwdResultObserver(private val owner: ResetPwdStep2Fragment) : Observer<VerifyState> {
    override fun onChanged(verifyState: VerifyState) {
        // Clearing runs before the branch, so both success and failure leave the host with an
        // empty back stack.
        owner.loginHost.clearBackStack()
        if (verifyState.isSuccess) {
            ToastHelper.showToastResource(LoginStrings.login_reset_pwd_success)
            if (SkyProcessor.isReady()) {
                //通知外界
                SkyProcessor.Holder.INSTANCE.onProgress(2, -1)
            } else {
                val loginHost = owner.loginHost
                val loginArgs = LoginArgs()
                //登录账号
                val account = owner.jumpParam.extras.getString("login_account")
                // Only when an account was passed in are the fragment type and extras filled in;
                // otherwise the page opens with a bare LoginArgs.
                if (account != null) {
                    loginArgs.setFragmentType(104)
                    loginArgs.extras.putString("password_key", verifyState.passwordMd5)
                    loginArgs.extras.putString("login_account", account)
                }
                loginHost.switchFragment(5, true, loginArgs)
            }
        } else {
            // Example: for error code 1003 the toast reads the failure text plus "(1003)"; if the
            // string lookup throws, only "(1003)" is shown.
            ToastHelper.showToastMessage(
                    StringBuilder().append(
                            try {
                                val context: Context = AppGlobals.context
                                context.getString(LoginStrings.login_reset_pwd_fail)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ""
                            }
                    ).append("(").append(verifyState.errorCode).append(")").toString())
        }
    }
}
