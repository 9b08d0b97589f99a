/*
 * Handles only auth states whose retryCount is 20 and ignores all others. After clearing the back
 * stack, a logged-in state goes to the registered LoginNavigator's authorize, with its retryCount
 * as the login type, its authData and a WeChatLoginCallback. Without a navigator, the callback's
 * onPageDone runs directly with empty args.
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.login.LoginHelper
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import app.core.module.account.login.state.AuthState
import login.callback.LoginNavigator
import login.host.LoginArgs

public class WeiXinLoginObserver(public val fragment: WeChatLoginFragment) : Observer<Any?> {

    /**
     * @param authState 认证结果
     */
    override fun onChanged(authState: Any?) {
        val fragment = fragment
        authState as AuthState
        if (20 == authState.retryCount) {
            fragment.loginHost.clearBackStack()
            if (authState.loggedIn) {
                val callback = WeChatLoginCallback(fragment)
                val loginType = authState.retryCount
                val authData = authState.authData
                val args = LoginArgs()
                val navigator: LoginNavigator? = LoginHelper.loginListener
                if (navigator != null) {
                    navigator.authorize(callback, loginType, authData, args)
                } else {
                    callback.onPageDone(LoginArgs())
                }
            } else {
                // When not logged in, token carries the error text, which is logged and shown only
                // when non-empty.
                val errorMsg = authState.token
                if (errorMsg.isNotEmpty()) {
                    LogUtils.log("微信登录", " loginState errorMsg=$errorMsg")
                    ToastHelper.showToastMessage(errorMsg)
                }
            }
        }
    }
}
