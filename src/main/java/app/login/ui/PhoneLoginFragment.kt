/*
 * Builds the phone-and-code login screen with the same section wiring as the password page. Here
 * the login button also gets the send-code view and PhoneLoginClickListener2, and the form is a
 * VerifyCodePanel that the listeners and observers read. The agreement helper is built first,
 * since both the verify panel and the other-login panel take it. After wiring, the panel is set to
 * non-email mode and refilled from cache. Two observers are then tied to the view lifecycle: a
 * passing verify state sends an SMS code, and a logged-in state clears the countdown.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selmetix.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.login.verify.CountdownLoginButton
import app.login.verify.LoginLogoView
import app.login.verify.OtherLoginPanel
import app.login.verify.TopBarBinder
import app.login.verify.VerifyCodePanel

/**
 * 手机号验证码登录页：装配顶栏、Logo、协议、登录与发送验证码按钮、
 * 手机号验证码表单、其他登录方式与扩展区域。
 */
class PhoneLoginFragment : BaseLoginFragment() {

    /**
     * Read by the click listener, the jump listener and both observers, so they work only after
     * initView has assigned it.
     */
    lateinit var phoneVerifyViewHelper: VerifyCodePanel
    lateinit var agreementItemHelper: com.selmetix.login.ui.widget.AgreementItemHelper
    override fun getOnKeyboardHidden() {
    }

    override fun getOnKeyboardHeightChanged(keyboardHeight: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutRes2.login_fragment_phone, container, false
        )
    }

    override fun initView(rootView: View) {
        applyThemeBackground()
        val host = loginHost
        TopBarBinder(host, getLayoutId(), rootView.findViewById(LoginIds.login_view_top))
        LoginLogoView(rootView.findViewById(LoginIds.login_view_logo))
        agreementItemHelper = com.selmetix.login.ui.widget.AgreementItemHelper(
            rootView.findViewById<ViewGroup>(LoginIds.login_view_agreement).context,
            rootView.findViewById(LoginIds.login_view_agreement)
        )
        CountdownLoginButton(
            loginHost,
            viewLifecycleOwner,
            rootView.findViewById(LoginIds.login_action),
            rootView.findViewById(LoginIds.login_phone_send_verifycode),
            LoginHelper.loginSupportConfig.getLoginMessage(), PhoneLoginClickListener2(
                this
            )
        )
        // Must be assigned before the observers below are registered, because they read it when
        // they fire.
        phoneVerifyViewHelper = VerifyCodePanel(
            loginHost,
            getLayoutId(),
            this,
            rootView.findViewById(LoginIds.login_view_phone_verify),
            false,
            agreementItemHelper
        )
        OtherLoginPanel(
            loginHost, getLayoutId(), rootView.findViewById(LoginIds.login_others_parent),
            agreementItemHelper
        )
        LoginHelper.loginListener?.addContainerView(
            getLayoutId(),
            rootView.findViewById(LoginIds.login_extra_view)
        )
        phoneVerifyViewHelper.switchEmailMode(
            false
        )
        phoneVerifyViewHelper.restoreCachedAccount()

        // 校验结果：通过后发送验证码
        mLoginViewModel.transCodeResult.observe(viewLifecycleOwner, VerifyStateObserver(this))
        // 登录状态：成功后清除倒计时
        loginHost.getSelectionState().loginResult.observe(
            viewLifecycleOwner,
            PhoneCodeObserver(this)
        )
    }

    override fun getLayoutId(): Int {
        return DEFAULT_TYPE
    }

    companion object {
        /**
         * Layout type passed through getLayoutId to every section that takes one; the password
         * page uses 5.
         */
        private const val DEFAULT_TYPE: Int = 1
    }
}
