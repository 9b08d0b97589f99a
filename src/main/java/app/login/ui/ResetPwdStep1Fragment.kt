/*
 * Runs the first step of a password reset. The user proves ownership of a phone number or an email
 * address with a verification code. initView copies the arguments, builds the code button and the
 * code panel, and wires the mode toggle and the back button. It then calls refreshVerifyView and
 * registers observers that react to the send-code and verify results. Those observers and
 * ToggleVerifyModeListener read and change this fragment's public fields directly: emailVerify,
 * failCount, phoneVerifyViewHelper and actionButtonHelper. All of those fields must be assigned
 * before any observer fires.
 */
package app.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.login.LoginHelper
import app.login.R
import app.login.verify.VerifyCodeButton
import app.login.verify.VerifyCodePanel
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.lib.pui.TitleBar
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import login.host.LoginArgs

/**
 * desc   : 重置密码
 */
class ResetPwdStep1Fragment : BaseLoginFragment() {
    /**
     * VerifyResultObserver starts a 60-second freeze countdown on this button after repeated
     * failures.
     */
    lateinit var actionButtonHelper: VerifyCodeButton
    /**
     * True means email mode. The starting value comes from the "email_verify" argument, and
     * ToggleVerifyModeListener flips it. The observers read it to choose the account format, the
     * action name and the error message.
     */
    var emailVerify: Boolean = false
    /**
     * Raised by one on each failed verification and set back to 0 when it reaches 3. For example,
     * failures one and two only show a toast, while the third clears the count and starts the
     * countdown.
     */
    var failCount = 0 //失败次数

    /**
     * Observers read the entered account from this panel through getAccount and stop its timer
     * with clearCountdown.
     */
    lateinit var phoneVerifyViewHelper: VerifyCodePanel //验证码控件
    lateinit var titleBar: TitleBar

    // 其他验证方式控件
    lateinit var otherVerifyRootView: View
    lateinit var otherVerifyIcon: ImageView
    lateinit var otherVerifyName: TextView

    /**
     * If there are no arguments, the extras stay empty, so getBoolean("email_verify") returns
     * false and the screen starts in phone mode. Observers are bound to viewLifecycleOwner, so
     * they stop when the view is destroyed.
     */
    override fun initView(rootView: View) {
        applyThemeBackground()
        val safeVerifyTips = rootView?.findViewById<TextView>(R.id.safe_verify_tips)
        safeVerifyTips?.setTextSize(13f)
        rootView?.findViewById<TextView>(R.id.login_other_verify_name)?.setTextSize(12f)
        var bundle = arguments
        var packDataBundle = LoginArgs()
        if (bundle != null) {
            packDataBundle.extras.putAll(bundle)
        }
        //email or mobile switch , default is mobile
        emailVerify = packDataBundle.extras.getBoolean("email_verify")

            //action button
            actionButtonHelper =
                VerifyCodeButton(
                    rootView.findViewById(R.id.login_action),
                    null,
                    "",
                    VerifyCodeClickListener(this)
                )
        // The panel gets this fragment's layout id and the starting mode. refreshVerifyView later
        // switches its mode with switchEmailMode.
        phoneVerifyViewHelper =
            VerifyCodePanel(
                loginHost,
                this.getLayoutId(),
                this,
                rootView.findViewById(R.id.login_view_phone_verify),
                emailVerify,
                null
            )

        // These views must be assigned before refreshVerifyView runs at the end of initView,
        // because it writes to every one of them.
        titleBar = rootView!!.findViewById(R.id.titleBar)
        otherVerifyRootView = rootView.findViewById(R.id.login_other_verify)
        otherVerifyIcon = rootView.findViewById(R.id.login_other_verify_icon)
        otherVerifyName = rootView.findViewById(R.id.login_other_verify_name)
        val loginSupportConfig = LoginHelper.loginSupportConfig
        // The toggle row appears only when email verification is supported. Otherwise the mode
        // chosen by the arguments stays fixed.
        if (loginSupportConfig.isSupportEmailVerify) {
            otherVerifyRootView.setVisibility(View.VISIBLE)
            otherVerifyRootView.setOnClickListener(ToggleVerifyModeListener(this))
        } else {
            otherVerifyRootView.setVisibility(View.GONE)
        }
        titleBar.setIconBackOnclickListener(BackClickListener(this))

    //refresh info
    refreshVerifyView()
        //验证码发送回调
        mLoginViewModel.transCodeResult.observe(viewLifecycleOwner, SendCodeResultObserver(this))
        //安全校验结果回调
        mLoginViewModel.sendResult.observe(viewLifecycleOwner, VerifyResultObserver(this))
    }

    /**
     * The toggle row always offers the other mode, while the title names the current one. In email
     * mode, the email is prefilled from AuthData only when SkyProcessor is ready. In phone mode,
     * the mobile number is prefilled when SkyProcessor is ready; otherwise restoreCachedAccount is
     * used. It runs from initView and on every toggle.
     */
    fun refreshVerifyView() {
        if (emailVerify) {
            // The drawable variant follows ThemeConfig.isWhiteTheme.
            otherVerifyIcon.setImageResource(if (ThemeConfig.isWhiteTheme) R.drawable.login_code_login_b else R.drawable.login_code_login_w)
            otherVerifyName.setText(R.string.login_phone_verify_name)
            phoneVerifyViewHelper.switchEmailMode(true)
            titleBar.setTitle(getString(R.string.login_email_verify_name))
            if(SkyProcessor.isReady()) {
                var user: AuthData? = SkyProcessor.Holder.INSTANCE.getAuthData()
                // TextUtils.isEmpty is true for null, so a null user or a null email skips the
                // fill. The non-null assertions are reached only when the email has text.
                if (!TextUtils.isEmpty(user?.email)) {
                    phoneVerifyViewHelper.fillEmail(user!!.email!!)
                }
            }
        } else {
            otherVerifyIcon.setImageResource(if (ThemeConfig.isWhiteTheme) R.drawable.login_email_click_b else R.drawable.login_email_click_w)
            otherVerifyName.setText(R.string.login_email_verify_name)
            phoneVerifyViewHelper.switchEmailMode(false)
            titleBar.setTitle(getString(R.string.login_phone_verify_name))
            if(SkyProcessor.isReady()) {
                var user: AuthData? = SkyProcessor.Holder.INSTANCE.getAuthData()
                if (!TextUtils.isEmpty(user?.mobile)) {
                    phoneVerifyViewHelper.fillPhone(user!!.mobile!!)
                }
            } else {
                phoneVerifyViewHelper.restoreCachedAccount()
            }
        }
        val commonConfig = LoginHelper.commonConfig
        // The logo is set again on every refresh while the config asks for it.
        if (commonConfig.isShowLogoWithBackBtn) {
            titleBar.setLogoIcon(commonConfig.appLogoIconId, null)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_reset_pwd_step1, container, false)
    }

    /**
     * ResetPwdStep2Fragment returns 104, the id that VerifyResultObserver passes to switchFragment
     * to open step two.
     */
    override fun getLayoutId(): Int = 103

    companion object {
        const val NO_CODE = 0
    }
}
