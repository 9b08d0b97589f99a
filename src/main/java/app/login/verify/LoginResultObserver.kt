/*
 * Reacts to each login state update. For non-special codes the back stack is cleared first. A
 * success is then handed to the login listener, or straight to MainPageJumper when none is set. A
 * failure shows its message and handles two specific codes.
 */
package app.login.verify

import androidx.lifecycle.Observer
import app.login.util.LogUtil
import app.login.LoginHelper
import app.login.LoginStrings
import app.core.module.account.login.state.AuthState
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import app.util2.PrefsHelper
import app.util2.ResourceUtils
import login.host.LoginArgs

/**
 * 登录流程的回调监听器，处理登录结果和错误信息
 */
class LoginResultObserver(private val owner: CountdownLoginButton) : Observer<AuthState> {
    override fun onChanged(state: AuthState) {
        // States whose attemptCount LogUtil marks as special are ignored entirely, including the
        // back-stack clearing.
        if (!LogUtil.isSpecialCode(state.attemptCount)) {
            owner.loginHost.clearBackStack()
            if (state.loggedIn) {
                // 登录成功
                LogUtils.log("登录", "LoginButton 登录成功")

                // 成功的回调，没有登录监听时直接通知
                val notification = MainPageJumper(owner)
                val listener = LoginHelper.loginListener
                // With a listener, authorize receives the MainPageJumper and decides when it runs.
                // Without one, the jump happens immediately with empty args.
                if (listener != null) {
                    listener.authorize(
                        notification,
                        state.attemptCount,
                        state.authData,
                        LoginArgs()
                    )
                } else {
                    notification.onPageDone(LoginArgs())
                }
            } else {
                // 登录失败
                if (state.token.isNotEmpty()) {
                    ToastHelper.showToastMessage(state.token)
                }

                // An attemptCount of 100008 switches the host to page type 100 without adding to
                // the back stack flag.
                if (state.attemptCount == 100008) {
                    owner.loginHost.switchFragment(100, false, null)
                }

                // An attemptCount of 701 locks the button with a retry-later message for 60000 ms,
                // which is 60 s. It also records when the lock began, written with a synchronous
                // commit.
                if (state.attemptCount == 701) {
                    val message =
                        ResourceUtils.getString2(LoginStrings.login_after_sometimes)
                    owner.startCountdown(message, 60000L)

                    // 记录冻结登录的时间
                    val prefs = PrefsHelper.getInstance()
                    prefs.editor.putLong("_freezeLoginAtTime", System.currentTimeMillis())
                    prefs.editor.commit()
                }
            }
        }
    }
}
