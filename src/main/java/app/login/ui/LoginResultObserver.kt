/*
 * Handles the code-verification result on the device-check screen. On success it clears the back
 * stack. For a phone login meta with loginType 5 it closes the activity and restarts login with
 * the stored phone; otherwise it switches to page 5. In both cases it then observes loginResult.
 * On failure it counts the attempt and shows an error toast.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.login.LoginHelper
import app.login.LoginStrings
import app.sky.util.ToastHelper
import app.util2.ResourceUtils
import app.core.module.account.login.state.VerifyState
import com.selmetix.sky.SkyProcessor
import login.host.LoginArgs
import sky.login.meta.PhoneLoginMeta

public class LoginResultObserver(public val fragment: CheckDeviceFragment) : Observer<Any?> {

    override fun onChanged(verifyState: Any?) {
        val fragment = fragment
        verifyState as VerifyState
        fragment.loginHost.clearBackStack()
        if (verifyState.isSuccess) {
            val loginSession = SkyProcessor.Holder.INSTANCE.loginController.session.loginMeta
            val meta = loginSession?.getMeta(PhoneLoginMeta::class.java)
            if (meta != null && meta.loginType == 5) {
                fragment.loginHost.finishActivity()
                LoginHelper.login(PhoneJumpHandler(fragment, meta), 5, LoginArgs().apply {
                    setAccount(meta.phone)
                })
            } else {
                fragment.loginHost.switchFragment(5, true, null)
            }
            fragment.mLoginViewModel.loginResult.observe(fragment.viewLifecycleOwner, AuthResultObserver(fragment))
        } else {
            // Every third failure counted on the fragment resets the counter and freezes the
            // button with a 60-second countdown; e.g. a counter of 2 becomes 3, triggers the
            // freeze and returns to 0.
            if (++fragment.counter >= 3) {
                fragment.counter = 0
                fragment.loginButtonHelper.startCountdown(
                    ResourceUtils.getString2(LoginStrings.login_reset_one_freeze_format),
                    60 * 1000L
                )
            }
            // The toast wording follows whether the fragment is in email or phone mode.
            if (fragment.emailMode) {
                ToastHelper.showToastResource(LoginStrings.login_input_email_or_verify_code_error)
            } else {
                ToastHelper.showToastResource(LoginStrings.login_input_phone_or_verify_code_error)
            }
        }
    }
}
