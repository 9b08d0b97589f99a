/*
 * Builds the account-and-password login screen: onCreateView inflates its layout, then initView
 * wires each section of the root view to its own helper. The agreement and form helpers are kept
 * in fields; the other-login panel is given the agreement helper built just before it. After the
 * wiring, the account field is refilled from the "login_account" cache entry. Focus then goes to
 * one of the two inputs, depending on what the account field holds.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.util.LogUtil
import app.helper.ActivityHelper
import com.selmetix.login.R.layout as LayoutRes2
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import app.login.verify.CountdownLoginButton
import app.login.verify.LoginFormViews
import app.login.verify.LoginLogoView
import app.login.verify.OtherLoginPanel
import app.login.verify.TopBarBinder
import com.selmetix.login.ui.widget.AgreementItemHelper
import com.selmetix.util.LiteCache

/**
 * 账号密码登录页：装配顶栏、Logo、协议、登录按钮、账号密码表单、
 * 其他登录方式、扩展区域与注册入口，并回填上次登录的账号。
 */
class PasswordLoginFragment : BaseLoginFragment() {

    /**
     * Assigned in initView; because it is lateinit, reading it or agreementItemHelper before
     * initView runs throws.
     */
    lateinit var accountPwdViewHelper: LoginFormViews
    lateinit var agreementItemHelper: AgreementItemHelper

    /**
     * Both keyboard callbacks are empty overrides, so this page does nothing when the keyboard
     * hides or changes height.
     */
    override fun getOnKeyboardHidden() {
    }

    override fun getOnKeyboardHeightChanged(keyboardHeight: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes2.login_fragment_password, container, false)
    }

    override fun initView(rootView: View) {
        applyThemeBackground()
        val host = loginHost
        TopBarBinder(host, getLayoutId(), rootView.findViewById(LoginIds.login_view_top))
        LoginLogoView(rootView.findViewById(LoginIds.login_view_logo))
        // Must be created before OtherLoginPanel, which receives it; the agreement view id is
        // looked up once for its context and once as the container.
        agreementItemHelper = AgreementItemHelper(
            rootView.findViewById<ViewGroup>(LoginIds.login_view_agreement).context,
            rootView.findViewById(LoginIds.login_view_agreement)
        )
        // No send-code view is passed here (null), unlike the phone page; clicks go to
        // LoginButtonClickListener with this fragment.
        CountdownLoginButton(
            loginHost,
            viewLifecycleOwner,
            rootView.findViewById(LoginIds.login_action),
            null,
            LoginHelper.loginSupportConfig.getLoginMessage(),
            LoginButtonClickListener(this)
        )
        accountPwdViewHelper = LoginFormViews(
            loginHost,
            this,
            rootView.findViewById(LoginIds.login_view_account_pwd)
        )
        // Depends on agreementItemHelper being assigned above, so this line cannot move before the
        // agreement setup.
        OtherLoginPanel(loginHost, getLayoutId(), rootView.findViewById(LoginIds.login_others_parent), agreementItemHelper)
        LoginHelper.loginListener?.addContainerView(
            getLayoutId(),
            rootView.findViewById(LoginIds.login_extra_view)
        )
        // 注册入口
        val registerView: TextView = rootView.findViewById(LoginIds.login_register)
        // 账号登录配置必须存在
        LoginHelper.loginSupportConfig.accountLoginConfig!!

        //上次登录的账号
        val lastAccount = LiteCache.getCache("login_account")
        // Only a non-null, non-empty cached value overwrites the field; otherwise the field keeps
        // whatever the layout gave it.
        if (!lastAccount.isNullOrEmpty()) {
            accountPwdViewHelper.accountInput.setText(lastAccount)
        }

        // An empty field focuses the account input; 8 or more characters, e.g. "12345678", focus
        // the password input; 1 to 7 characters, e.g. "abc", move focus nowhere.
        if (ActivityHelper.isEmpty(accountPwdViewHelper.accountInput.getText())) {
            accountPwdViewHelper.accountInput.requestFocus()
            LogUtil.postViewAction(accountPwdViewHelper.accountInput)
        } else if (accountPwdViewHelper.accountInput.getText().length >= 8) {
            accountPwdViewHelper.pwdInput.requestFocus()
            LogUtil.postViewAction(accountPwdViewHelper.pwdInput)
        }
    }

    override fun getLayoutId(): Int {
        return DEFAULT_TYPE
    }

    companion object {
        /**
         * Layout type returned by getLayoutId and handed to the top bar, the other-login panel and
         * the extra container; the phone page uses 1.
         */
        private const val DEFAULT_TYPE: Int = 5
    }
}
