/*
 * Wires the account-and-password form found under rootView. It looks up the fields and buttons,
 * attaches listener classes that each receive this instance back, and applies ThemeConfig colors
 * and sizes. Those listeners reach the views through its public properties. The account text is
 * written to LiteCache on every change. accountText and passwordText return empty strings when the
 * field text is null.
 */
package app.login.verify

import android.os.Build
import android.text.Editable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.agreement.locale.LanguageSettings
import app.login.LoginHelper
import app.login.R
import app.util2.MaskTransformation
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.util.LiteCache
import login.host.LoginHost

/**
 * 登录表单视图管理类
 *
 * 负责初始化并管理密码登录模式中的输入框逻辑，包括账号、密码输入、清除按钮、
 * 密码显示切换、输入监听和主题动态适配等功能。
 */
class LoginFormViews(
    /**
     * 登录宿主
     */
    val host: LoginHost,

    /**
     * 所在的 Fragment
     */
    private val fragment: Fragment,

    /**
     * 根布局视图，用于查找子控件
     */
    private val rootView: ViewGroup
) {

    /**
     * 忘记密码控件
     */
    val forgetPwdView: TextView = rootView.findViewById(R.id.login_pwd_forget)

    /**
     * 清空账号输入框的按钮
     */
    val accountDeleteView: View = rootView.findViewById(R.id.login_pwd_account_delete)

    /**
     * 密码输入框
     */
    val pwdInput: EditText = rootView.findViewById(R.id.login_pwd_pwd)

    /**
     * 清空密码输入框的按钮
     */
    val pwdDeleteView: View = rootView.findViewById(R.id.login_pwd_pwd_delete)

    /**
     * 控制密码显示/隐藏的图标
     */
    val pwdShowIcon: ImageView = rootView.findViewById(R.id.login_pwd_show_icon)

    /**
     * 账号输入框
     */
    lateinit var accountInput: EditText

    /**
     * 初始化视图与事件绑定
     */
    init {
        //忘记密码功能
        LoginHelper.loginSupportConfig.accountLoginConfig!!.let {
            // The !! requires accountLoginConfig to be set before construction; otherwise a
            // NullPointerException is thrown here, before any view is wired.
            forgetPwdView.setOnClickListener(ForgetPasswordListener(this))
        }

        LoginHelper.loginSupportConfig.accountLoginConfig!!.let {
            // accountInput is lateinit and assigned only in this block; the theming below and
            // every listener that reads it rely on this running first.
            accountInput = rootView.findViewById(R.id.login_pwd_account)
            accountInput.visibility = View.VISIBLE
            // For language "cn" the hint comes from the config's accountHintCn; any other language
            // uses the fixed English hint.
            accountInput.hint =
                if (LanguageSettings.language == "cn") it.accountHintCn else "W Account/Phone/Email"
            accountInput.addTextChangedListener(object : TextWatcherBase(50, accountInput) {
                override fun afterTextChanged(s: Editable?) {
                    val pInputStr = pwdInput.text
                    // Only reacts while the password field is empty, so a typed password is never
                    // touched by account edits.
                    if (pInputStr == null || pInputStr.isEmpty()) {
                        //当密码框无内容时，才做关联反应
                        val nStr = accountInput.text
                        if (nStr == null || nStr.isEmpty()) {
                            pwdInput.setText("")
                        }
                    }
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The base watcher still runs first; then each keystroke caches the whole
                    // current text, e.g. typing "ab" saves "a" and then "ab".
                    super.onTextChanged(s, start, before, count)
                    LoginHelper.loginSupportConfig.accountLoginConfig!!.let {
                        LiteCache.saveCache("login_account", s.toString())
                    }
                }
            })

            // Touch listeners on both fields keep at most one clear button visible, next to the
            // field last touched.
            accountInput.setOnTouchListener(AccountFieldTouchListener(this))

            //点击清除账号
            accountDeleteView.setOnClickListener(ClearInputListener(this))

        }

        // The callback below refuses to create the selection action mode, so no copy or paste menu
        // appears for the password.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //密码禁止长按，禁止粘贴
            pwdInput.customSelectionActionModeCallback = NoOpActionModeCallback()
        }

        pwdInput.setOnTouchListener(PwdFieldTouchListener(this))

        pwdDeleteView.setOnClickListener(ClearPwdListener(this))

        // The field starts masked, which matches the false tag set on pwdShowIcon that
        // PasswordVisibilityToggle reads.
        pwdInput.transformationMethod = MaskTransformation()
        pwdInput.isLongClickable = false

        // 显示/隐藏密码
        pwdShowIcon.tag = false
        pwdShowIcon.setOnClickListener(PasswordVisibilityToggle(this))

        with(ThemeConfig) {
            pwdInput.setTextColor(normalTxtColor)
            pwdInput.setHintTextColor(hintTxtColor)
            accountInput.setTextColor(normalTxtColor)
            accountInput.setHintTextColor(hintTxtColor)

            val size = 16f
            pwdInput.textSize = size
            accountInput.textSize = size
            forgetPwdView.textSize = 11f
        }

    }

    /**
     * Returning false from onCreateActionMode cancels the action mode before any menu is shown.
     */
    class NoOpActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }

    /**
     * 获取当前输入框中的账号
     */
    val accountText: String get() = accountInput.text?.toString() ?: ""

    /**
     * 获取当前输入框中的密码
     */
    val passwordText: String get() = pwdInput.text?.toString() ?: ""
}
