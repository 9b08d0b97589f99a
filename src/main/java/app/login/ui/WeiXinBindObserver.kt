/*
 * Logs every WeChat verification state but acts only on errorCode 2. In that case it clears the
 * back stack and switches to page 101 with fragment type 20, passing the third-party code under
 * "WeiXin_code".
 */
package app.login.ui

import androidx.lifecycle.Observer
import app.sky.util.LogUtils
import app.core.module.account.login.state.VerifyState
import login.host.LoginArgs

public class WeiXinBindObserver(public val fragment: WeChatLoginFragment) : Observer<Any?> {
    override fun onChanged(verifyState: Any?) {
        val fragment = fragment
        verifyState as VerifyState
        LogUtils.log("微信登录", " bindingEvent verifyState=$verifyState")
        if (verifyState.errorCode == 2) {
            //带着微信 code 跳转到下一页
            fragment.loginHost.clearBackStack()
            val loginHost = fragment.loginHost
            val args = LoginArgs()
            args.extras.putString("WeiXin_code", verifyState.thirdCode)
            args.setFragmentType(20)
            loginHost.switchFragment(101, false, args)
        }
    }
}
