/*
 * Handles each SMS send result from the host's selection state. It first clears the host back
 * stack. On success it saves the account, records the send time and starts the resend countdown;
 * on failure it shows the response message. It writes the same "CountDownLastTime_" key that
 * VerifyCodePanel reads to resume the countdown.
 */
package app.login.verify

import androidx.lifecycle.Observer
import app.core.module.account.login.state.VerifyState
import app.login.LoginHelper
import app.core.login.R
import app.core.login.ui.helper.CountdownLifecycleObserver
import app.core.login.ui.helper.CountdownTask
import app.sky.util.ToastHelper
import app.util2.PrefsHelper
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.util.LiteCache

internal class VerifyResultObserver(private val panel: VerifyCodePanel) : Observer<Any> {
    override fun onChanged(result: Any) {
        // Any value other than a VerifyState makes this cast throw.
        val state = result as VerifyState
        panel.host.clearBackStack()
        if (state.isSuccess) {
            // Only an editable field is saved; a field locked by fillPhone or fillEmail is left
            // out of the cache.
            if (!panel.isEmailMode && panel.phoneInput.isEnabled) {
                LiteCache.saveCache("login_account", panel.phoneInput.text.toString())
            }
            if (panel.isEmailMode && panel.emailInput.isEnabled) {
                LiteCache.saveCache("login_account", panel.emailInput.text.toString())
            }
            panel.verifyResult = state
            val sceneId = panel.sceneId
            val lifecycle = panel.fragment.lifecycle
            val config = CountdownTask.Config(panel.sendCodeButton)
            // 未初始化 verifyConfig 时抛出异常
            LoginHelper.loginStatusHolder!!
            config.highlightColorResId = ThemeConfig.theme.highlightColorId
            LoginHelper.loginStatusHolder!!
            config.normalColorResId = ThemeConfig.theme.normalTxtColorResId
            // 记录发送时间，用于重新进入页面时恢复倒计时
            PrefsHelper.getInstance().putLong("CountDownLastTime_$sceneId", System.currentTimeMillis())
            val task = CountdownTask(config)
            task.start()
            // Each success starts a new CountdownTask with its own lifecycle observer.
            lifecycle.addObserver(CountdownLifecycleObserver(task))
            panel.verifyCodeInput.requestFocus()
            ToastHelper.showToastResource(R.string.login_send_verifycode_success)
        } else {
            ToastHelper.showToastMessage(state.responseMsg)
        }
    }
}
