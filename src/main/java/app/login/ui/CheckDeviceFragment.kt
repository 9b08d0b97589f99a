/*
 * Drives a device-check screen where the user verifies by a phone or email code. initView binds
 * the views, attaches the login button, back icon and mode toggle, calls refreshVerifyMode, and
 * observes the view model's send-code and login results. emailMode is shared state:
 * VerifyModeToggleListener flips it and calls refreshVerifyMode, PhoneLoginClickListener reads it
 * for its toasts, and refreshVerifyMode redraws the icon, labels, title and prefilled account to
 * match.
 */
package app.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selmetix.login.R.layout as LayoutRes2
import app.ids.DrawableIds as LoginDrawables
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.login.LoginStrings
import app.login.verify.VerifyCodeButton
import app.login.verify.VerifyCodePanel
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.lib.pui.TitleBar
import com.selmetix.sky.SkyProcessor

class CheckDeviceFragment : BaseLoginFragment() {

    lateinit var otherVerifyName: TextView
    lateinit var otherVerifyIcon: ImageView
    lateinit var otherVerifyRootView: View
    lateinit var phoneVerifyViewHelper: VerifyCodePanel
    lateinit var loginButtonHelper: VerifyCodeButton
    /**
     * Starts false, so the screen opens in phone mode; the panel is built with this value before
     * refreshVerifyMode applies it again.
     */
    var emailMode = false
    var counter = 0
    lateinit var titleBar: TitleBar

    override fun initView(rootView: View) {
        applyThemeBackground()
        loginButtonHelper =
            VerifyCodeButton(rootView.findViewById<TextView>(LoginIds.login_action), null, "", PhoneLoginClickListener(
                this
            )
            )
        // Must be built before refreshVerifyMode runs, since that method calls the panel; a
        // lateinit read before this would throw.
        phoneVerifyViewHelper = VerifyCodePanel(loginHost,100, this, rootView.findViewById<ViewGroup>(
                LoginIds.login_view_phone_verify), emailMode, null)
        titleBar = rootView.findViewById(LoginIds.titleBar)
        otherVerifyRootView = rootView.findViewById(LoginIds.login_other_verify)
        otherVerifyIcon = rootView.findViewById(LoginIds.login_other_verify_icon)
        otherVerifyName = rootView.findViewById(LoginIds.login_other_verify_name)

        // 登录方式切换
        otherVerifyRootView.visibility = View.VISIBLE
        otherVerifyRootView.setOnClickListener(VerifyModeToggleListener(this))

        titleBar.setIconBackOnclickListener(CancelClickListener(this))
        refreshVerifyMode()
        mLoginViewModel.transCodeResult.observe(viewLifecycleOwner,
            SendVerifyCodeObserver(this))
        mLoginViewModel.sendResult.observe(viewLifecycleOwner, LoginResultObserver(this))
    }

    /**
     * Each branch shows the other mode's icon and label on the toggle view, while the title names
     * the current mode; the icon depends on whether the white theme is on.
     */
    fun refreshVerifyMode() {
        if (emailMode) {
            if (!ThemeConfig.isWhiteTheme) {
                otherVerifyIcon.setImageResource(LoginDrawables.login_code_login_b)
            } else {
                otherVerifyIcon.setImageResource(LoginDrawables.login_code_login_w)
            }
            otherVerifyName.setText(LoginStrings.login_phone_verify_name)
            titleBar.setTitle(getString(LoginStrings.login_email_verify_name))
            phoneVerifyViewHelper.switchEmailMode(true)

            val skyProcessor = SkyProcessor.Holder.INSTANCE
            // With no auth data the value is an empty string, not null, so initMail is skipped and
            // nothing is filled; only auth data with a null email falls back to initMail.
            var emailAccount: String? = if (skyProcessor.getAuthData() == null) "" else skyProcessor.getAuthData()!!.email
            emailAccount = emailAccount ?: SkyProcessor.Holder.INSTANCE.initMail
            if (!TextUtils.isEmpty(emailAccount)) {
                phoneVerifyViewHelper.fillEmail(emailAccount!!)
            }
        } else {
            if (!ThemeConfig.isWhiteTheme) {
                otherVerifyIcon.setImageResource(LoginDrawables.login_email_click_b)
            } else {
                otherVerifyIcon.setImageResource(LoginDrawables.login_email_click_w)
            }
            otherVerifyName.setText(LoginStrings.login_email_verify_name)
            titleBar.setTitle(getString(LoginStrings.login_phone_verify_name))
            phoneVerifyViewHelper.switchEmailMode(false)
            var phoneAccount: String? = SkyProcessor.Holder.INSTANCE.mobile2
            // A null mobile2 falls back to initPhone; an empty result leaves the phone field
            // unfilled.
            phoneAccount = phoneAccount ?: SkyProcessor.Holder.INSTANCE.initPhone
            if (!TextUtils.isEmpty(phoneAccount)) {
                phoneVerifyViewHelper.fillPhone(phoneAccount!!)
            }
        }
        if (LoginHelper.commonConfig.isShowLogoWithBackBtn) {
            titleBar.setLogoIcon(LoginHelper.commonConfig.appLogoIconId, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes2.login_fragment_check_device,
            container,
            false
        )
    }

    override fun getLayoutId(): Int = 100
}
