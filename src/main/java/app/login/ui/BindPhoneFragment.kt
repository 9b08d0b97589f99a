/*
 * Sets up a phone-binding screen. The fragment copies its arguments into fresh login args, wires a
 * countdown send-code button and a verify-code panel in phone mode, and sets the title bar, with
 * the logo when the common config asks for it. It then observes the view model's transcode result
 * with a phone-verify observer tied to this fragment.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selmetix.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.login.LoginStrings
import app.login.verify.CountdownLoginButton
import app.login.verify.VerifyCodePanel
import com.selmetix.lib.pui.TitleBar
import login.host.LoginArgs

class BindPhoneFragment : BaseLoginFragment() {

    lateinit var loginArgs: LoginArgs
    lateinit var phoneVerifyViewHelper: VerifyCodePanel
    lateinit var titleBar: TitleBar

    override fun initView(rootView: View) {
        applyThemeBackground()
        rootView?.findViewById<TextView>(LoginIds.safe_verify_tips)?.textSize =13f
        rootView?.findViewById<TextView>(LoginIds.login_other_verify_name)?.textSize = 12f
        loginArgs = LoginArgs()
        // Fragment arguments are merged into the extras; with no arguments the extras stay empty.
        arguments?.also {
            loginArgs.extras.putAll(it)
        }
        // The button is kept in no field; its clicks go to PhoneSendCodeClickListener, which gets
        // this fragment.
        CountdownLoginButton(loginHost, viewLifecycleOwner, rootView.findViewById<TextView>(
            LoginIds.login_action), null, "", PhoneSendCodeClickListener(this))
        // The panel gets 101, the same value getLayoutId returns.
        phoneVerifyViewHelper = VerifyCodePanel(loginHost,101, this, rootView.findViewById<ViewGroup>(
            LoginIds.login_view_phone_verify), false, null)
        titleBar = rootView.findViewById(LoginIds.titleBar)
        titleBar.setIconBackOnclickListener(LoginClickListener(this))
        // Forces phone input; nothing in this class switches the panel to email.
        phoneVerifyViewHelper.switchEmailMode(false)
        titleBar.setTitle(getString(LoginStrings.login_bind_title))

        if (LoginHelper.commonConfig.isShowLogoWithBackBtn) {
            titleBar.setLogoIcon(LoginHelper.commonConfig.appLogoIconId, null)
        }

        mLoginViewModel.transCodeResult.observe(
            viewLifecycleOwner,
            PhoneVerifyObserver(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutRes2.login_fragment_binding,
            container,
            false
        )
    }

    override fun getLayoutId(): Int = 101
}
