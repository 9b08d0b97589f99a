/*
 * Runs the second step of a password reset, where the user enters the new password twice. initView
 * keeps a copy of the arguments built by VerifyResultObserver (account_id, ticket_key and
 * login_account) and masks both fields. It routes the submit tap to ResetPwdSubmitListener and the
 * back icon to ActionClickListener. It then observes checkCodeResult and resetPwdResult through
 * their observer classes. encryptPassword turns a plain password into the form that gets sent.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.R
import app.login.verify.VerifyCodeButton
import app.util2.MaskTransformation
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.lib.pui.TitleBar
import com.selmetix.sky.utils.Base64
import com.selmetix.sky.utils.MD5
import login.host.LoginArgs

/**
 * desc   : 重置密码第二步输入新密码
 */
class ResetPwdStep2Fragment : BaseLoginFragment() {
    /**
     * Filled from the fragment arguments and left empty when there are none. It is assigned in
     * initView, so it must not be read before that runs.
     */
    lateinit var jumpParam: LoginArgs

    lateinit var loginActionBtn: TextView
    lateinit var passwordTxt1: EditText
    lateinit var passwordTxt2: EditText
    lateinit var titleBar: TitleBar

    override fun initView(rootView: View) {
        applyThemeBackground()
        var bundle = arguments
        var packDataBundle = LoginArgs()
        if (bundle != null) {
            packDataBundle.extras.putAll(bundle)
        }
        jumpParam = packDataBundle
        loginActionBtn = rootView.findViewById<TextView>(R.id.login_action)
        // The button helper is not stored, unlike in step one, so this fragment cannot start a
        // countdown on it.
        VerifyCodeButton(
          loginActionBtn,
          null,
          "",
          ResetPwdSubmitListener(this)
        )

        passwordTxt1 = rootView.findViewById(R.id.login_reset_pwd_new1)
        passwordTxt2 = rootView.findViewById(R.id.login_reset_pwd_new2)
        // Both fields mask their text, and turning off long click keeps the text-selection menu
        // from opening on them.
        passwordTxt1.transformationMethod = MaskTransformation()
        passwordTxt1.isLongClickable = false
        passwordTxt2.transformationMethod = MaskTransformation()
        passwordTxt2.isLongClickable = false
        titleBar = rootView!!.findViewById(R.id.titleBar)
        titleBar.setIconBackOnclickListener(ActionClickListener(this))

        // Both observers use viewLifecycleOwner, so results that arrive after the view is
        // destroyed are not delivered to it.
        mLoginViewModel.checkCodeResult.observe(viewLifecycleOwner, VerifyResultObserver2(this))

        //重置密码结果
        mLoginViewModel.resetPwdResult.observe(viewLifecycleOwner, ResetPwdResultObserver(this))

        passwordTxt1.setTextColor(ThemeConfig.normalTxtColor)
        passwordTxt1.setHintTextColor(ThemeConfig.hintTxtColor)

        passwordTxt2.setTextColor(ThemeConfig.normalTxtColor)
        passwordTxt2.setHintTextColor(ThemeConfig.hintTxtColor)

        passwordTxt1.setTextSize(15f)
        passwordTxt2.setTextSize(15f)
        loginActionBtn.setTextSize(18f)
        rootView?.findViewById<TextView>(R.id.login_rest_pwd_tips)?.setTextSize(15f)
    }

    /**
     * The password is hashed with MD5, then Base64-encoded, and the bytes are turned into a String
     * with the platform default charset. A 16-byte MD5 digest gives 24 Base64 characters, so every
     * password comes out the same length.
     */
    fun encryptPassword(pwd: String): String = String(Base64.encode(MD5().getDigest(pwd)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_reset_pwd_step2, container, false)
    }

    /**
     * VerifyResultObserver passes this value to switchFragment to open this screen.
     */
    override fun getLayoutId(): Int = 104

    companion object {
        const val NO_CODE = 0
    }
}
