/*
 * Checks the account format, then the network, then the agreement checkbox, showing a toast and
 * stopping at the first failure. When all three pass it opens a VerifyDialogFragment whose
 * callback is a TokenCallback for the panel.
 */
package app.login.verify

import android.view.View
import app.core.login.R
import app.sky.util.ToastHelper
import app.verify.web.VerifyDialogFragment
import app.util2.ResourceUtils
import com.blankj.utilcode.util.NetworkUtils
import java.util.regex.Pattern

/** 发送验证码按钮：校验输入后弹出验证对话框。 */
internal class SendCodeClickListener(private val panel: VerifyCodePanel) : View.OnClickListener {
    override fun onClick(view: View) {
        val account = panel.getAccount()
        val isFormatValid = if (panel.isEmailMode) {
            val valid = panel.isValidEmail(account)
            if (!valid) ToastHelper.showToastResource(R.string.login_ps_input_email)
            valid
        } else {
            var valid = true
            val countryCode = panel.host.getSelectionState().countryCode.value
            // Only a China country code with the picker visible triggers the phone pattern. Any
            // other code, or a picker hidden by fillPhone, accepts the account as typed, even when
            // it is empty.
            if (("0086" == countryCode || "86" == countryCode || "0086" == countryCode || "086" == countryCode)
                && panel.countryCodeHelper.countryCodeText.visibility != View.GONE
            ) {
                // The number must be exactly 11 digits starting with 1: "12345678901" passes,
                // while "+8612345678901" and a 10-digit number fail.
                valid = Pattern.compile("^1\\d{10}$").matcher(account).matches()
            }
            if (!valid) ToastHelper.showToastResource(R.string.login_ps_input_phone_number)
            valid
        }
        if (isFormatValid) {
            if (!NetworkUtils.isConnected()) {
                ToastHelper.showToastResource(R.string.login_no_network)
                return
            }
            val agreement = panel.agreementHelper
            // With no agreementHelper the agreement check is skipped.
            if (agreement != null && !agreement.isChecked()) {
                ToastHelper.showToastMessage(
                    ResourceUtils.getString2(R.string.login_local_mobile_agreement)
                )
                return
            }
            val activity = panel.host.getHostActivity()
            val callback = TokenCallback(panel)
            // Looking up the "verify" tag stops a second tap from opening another dialog while one
            // is attached. With no host activity nothing is shown.
            if (activity != null && activity.supportFragmentManager.findFragmentByTag("verify") == null) {
                val dialog = VerifyDialogFragment()
                dialog.callback = callback
                dialog.show(activity.supportFragmentManager, "verify")
            }
        }
    }
}
