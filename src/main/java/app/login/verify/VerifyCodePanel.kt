/*
 * Drives the verification-code login form: it looks up its views in topView, styles them from
 * ThemeConfig, wires the click and touch listeners, and observes the host's SMS send result
 * through VerifyResultObserver. SendCodeClickListener validates input and opens the verify dialog.
 * A successful send reaches VerifyResultObserver, which stores the state in verifyResult and
 * starts the countdown. The send time is kept in prefs under "CountDownLastTime_" plus sceneId;
 * init reads it to resume a running countdown, and clearCountdown removes it. The constructor
 * needs the fragment's view to exist, since it uses viewLifecycleOwner and casts fragment.view to
 * ViewGroup.
 */
package app.login.verify

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.module.account.login.state.VerifyState
import app.login.LoginHelper
import app.core.login.R
import login.host.LoginHost
import app.core.login.ui.helper.CountdownLifecycleObserver
import app.core.login.ui.helper.CountdownTask
import app.verify.web.VerifyWebViewHelper
import app.verify.web.WebViewCreateTask
import app.util2.PrefsHelper
import app.util2.ThreadHelper
import app.login.util.LogUtil
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.verify.WebViewJavascriptInterface
import com.selmetix.login.ui.widget.AgreementItemHelper
import com.selmetix.util.LiteCache
import app.helper.ActivityHelper
import java.lang.ref.WeakReference

/**
 * isEmailMode decides which input getAccount reads and which check SendCodeClickListener runs.
 * Change it through switchEmailMode so the views follow.
 */
class VerifyCodePanel(
    val host: LoginHost,
    val sceneId: Int,
    val fragment: Fragment,
    val topView: ViewGroup,
    var isEmailMode: Boolean,
    val agreementHelper: AgreementItemHelper?
) {
    /**
     * Last successful send result. VerifyResultObserver sets it, and switchEmailMode resets it to
     * null.
     */
    var verifyResult: VerifyState? = null
    val verifyCodeInput: EditText = topView.findViewById<View>(R.id.login_phone_verifycode) as EditText
    /**
     * The visibility of its countryCodeText also decides whether SendCodeClickListener applies the
     * mainland phone check.
     */
    val countryCodeHelper: CountryCodePicker = CountryCodePicker(host, fragment, topView)
    val phoneInputView: View = topView.findViewById(R.id.login_view_phone_input)
    val phoneInput: EditText = topView.findViewById(R.id.login_phone_account_edit)
    val emailInput: EditText = topView.findViewById(R.id.login_verify_email)
    val sendCodeButton: TextView = topView.findViewById(R.id.login_phone_send_verifycode)
    /**
     * One delete button serves both account fields: touching either account field shows it,
     * touching the code field hides it, and clicking it runs ClearFieldsListener.
     */
    val deleteButton: View = topView.findViewById(R.id.login_pwd_account_delete)

    init {
        sendCodeButton.setOnClickListener(SendCodeClickListener(this))
        // Bound to viewLifecycleOwner, so results stop arriving once the fragment's view is
        // destroyed.
        host.getSelectionState().smsSendResult.observe(fragment.viewLifecycleOwner, VerifyResultObserver(this))
        emailInput.setTextColor(ThemeConfig.normalTxtColor)
        emailInput.setHintTextColor(ThemeConfig.hintTxtColor)
        verifyCodeInput.setTextColor(ThemeConfig.normalTxtColor)
        verifyCodeInput.setHintTextColor(ThemeConfig.hintTxtColor)
        phoneInput.setTextColor(ThemeConfig.normalTxtColor)
        phoneInput.setHintTextColor(ThemeConfig.hintTxtColor)
        sendCodeButton.setTextColor(
            ThemeConfig.getResColor(
                ThemeConfig.theme.highlightColorId,
                R.color.login_color_00aec7
            )
        )
        emailInput.textSize = 15f
        verifyCodeInput.textSize = 16f
        phoneInput.textSize = 16f
        sendCodeButton.textSize = 16f
        phoneInput.setOnTouchListener(PhoneDeleteShowTouchListener(this))
        emailInput.setOnTouchListener(EmailDeleteShowTouchListener(this))
        deleteButton.setOnClickListener(ClearFieldsListener(this))
        verifyCodeInput.setOnTouchListener(DeleteHideTouchListener(this))
        val lifecycle: Lifecycle = fragment.lifecycle
        // fragment.view must already be set and must be a ViewGroup, otherwise this cast throws.
        val parentView = fragment.view as ViewGroup
        // 验证页 WebView 放在最底层，由主题背景视图遮住
        val webView = VerifyWebViewHelper.createWebView(parentView.context)
        val coverView = View(parentView.context)
        coverView.layoutParams = ViewGroup.LayoutParams(ActivityHelper.dp2px(285.0f), ActivityHelper.dp2px(230.0f))
        ThemeConfig.setBackgroundColor(
            coverView,
            ThemeConfig.theme.bgColorResId,
            R.color.login_color_f8
        )
        // The cover goes in at index 0 first, then the WebView also goes in at index 0. That
        // pushes the cover to index 1, so it draws above the WebView; reversing the two calls
        // would leave the WebView on top.
        parentView.addView(coverView, 0)
        parentView.addView(webView, 0)
        // Held through a WeakReference, so the helper's reference alone does not keep the WebView
        // alive.
        VerifyWebViewHelper.cachedWebView = WeakReference(webView)
        val jsInterface = WebViewJavascriptInterface(null)
        // The interface object is also kept as the view's tag so code holding the WebView can
        // reach it. Pages see it as window.wdobject.
        webView.tag = jsInterface
        webView.addJavascriptInterface(jsInterface, "wdobject")
        ThreadHelper.runOnLoop(WebViewCreateTask(webView))
        // This observer only unregisters itself on ON_DESTROY and does nothing else.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // 页面销毁时移除自身
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                }
            }
        })
        // Uses the same button styling that VerifyResultObserver applies after a fresh send.
        val config = CountdownTask.Config(sendCodeButton)
        // 未初始化 verifyConfig 时抛出异常
        LoginHelper.loginStatusHolder!!
        config.highlightColorResId = ThemeConfig.theme.highlightColorId
        LoginHelper.loginStatusHolder!!
        config.normalColorResId = ThemeConfig.theme.normalTxtColorResId
        // 恢复上次发送验证码后尚未结束的倒计时
        val lastTime = PrefsHelper.getInstance().getLong("CountDownLastTime_$sceneId", 0L)
        // remaining is the duration minus the time since the last send. For a 60000 ms duration
        // and a send 20000 ms ago, remaining is 40000 and the countdown resumes from there. With
        // no stored time, lastTime is 0, so remaining is far below zero and nothing resumes.
        val remaining = config.duration - (System.currentTimeMillis() - lastTime)
        // remaining < duration rejects a stored time in the future, and remaining > 5000 skips a
        // countdown with 5 s or less left.
        if (remaining < config.duration && remaining > 5000L) {
            config.duration = remaining
            val task = CountdownTask(config)
            task.start()
            lifecycle.addObserver(CountdownLifecycleObserver(task))
        }
    }

    /**
     * Shows either the phone row or the email field, drops the stored send result and empties the
     * code field. The country picker and the typed account are left as they are.
     */
    fun switchEmailMode(email: Boolean) {
        this.isEmailMode = email
        this.verifyResult = null
        if (email) {
            this.phoneInputView.visibility = View.INVISIBLE
            this.emailInput.visibility = View.VISIBLE
        } else {
            this.phoneInputView.visibility = View.VISIBLE
            this.emailInput.visibility = View.INVISIBLE
        }
        this.verifyCodeInput.setText("")
    }

    /**
     * Deletes the saved send time so the next panel for this sceneId does not resume a countdown.
     */
    fun clearCountdown() {
        val prefs = PrefsHelper.getInstance()
        prefs.editor.remove("CountDownLastTime_$sceneId")
        prefs.editor.commit()
    }

    /**
     * Only checks for an ASCII or full-width at sign, so "a@" passes and "a.b" fails.
     */
    fun isValidEmail(email: String): Boolean =
        email.contains("@") || email.contains("＠")

    /**
     * Reads the field for the current mode, trimmed of surrounding whitespace.
     */
    fun getAccount(): String =
        if (this.isEmailMode) emailInput.text.trim().toString() else phoneInput.text.trim().toString()

    fun getVerifyCode(): String =
        verifyCodeInput.text.trim().toString()

    /**
     * An email containing "--@" or "--＠" is ignored and the field stays editable. Any other email
     * is filled in, locked and drawn in the hint color.
     */
    fun fillEmail(email: String) {
        if (email.contains("--@") || email.contains("--＠")) return
        emailInput.setText(email)
        emailInput.isEnabled = false
        emailInput.setTextColor(ThemeConfig.hintTxtColor)
    }

    /**
     * A number without "--" is filled in and locked, and the country code views are hidden. Hiding
     * countryCodeText also makes SendCodeClickListener skip its mainland number check.
     */
    fun fillPhone(phoneNumber: String) {
        if (!phoneNumber.contains("--")) {
            countryCodeHelper.countryCodeArrow.visibility = View.GONE
            countryCodeHelper.countryCodeText.visibility = View.GONE
            phoneInput.setText(phoneNumber)
            phoneInput.isEnabled = false
            phoneInput.setTextColor(ThemeConfig.hintTxtColor)
        }
    }

    /**
     * Phone numbers pass unchecked here; only email mode tests for an at sign.
     */
    fun isSendToValid(sendTo: String): Boolean =
        if (this.isEmailMode) isValidEmail(sendTo) else true

    fun isVerifyCodeValid(verifyCode: String): Boolean = true

    /**
     * Prefills the field for the current mode from LiteCache when a non-empty value is cached,
     * then attaches that field's text watcher. Each call adds another watcher.
     */
    fun restoreCachedAccount() {
        if (this.isEmailMode) {
            val cached = LiteCache.getCache("email_number")
            if (cached != null && cached.isNotEmpty()) {
                this.emailInput.setText(cached)
            }
            this.emailInput.addTextChangedListener(EmailInputWatcher(this.phoneInput))
            if (ActivityHelper.isEmpty(this.emailInput.text)) {
                // A field that is still empty after restoring is passed to LogUtil.postViewAction.
                LogUtil.postViewAction(this.emailInput)
            }
        } else {
            val cached = LiteCache.getCache("phone_number")
            if (cached != null && cached.isNotEmpty()) {
                this.phoneInput.setText(cached)
            }
            this.phoneInput.addTextChangedListener(PhoneInputWatcher(this.phoneInput))
            if (ActivityHelper.isEmpty(this.phoneInput.text)) {
                LogUtil.postViewAction(this.phoneInput)
            } else if (this.phoneInput.text.length > 10) {
                this.verifyCodeInput.requestFocus()
            }
        }
    }
}
