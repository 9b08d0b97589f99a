/*
 * ARouter interceptor (priority 1, name "login") that checks only routes whose postcard extra
 * equals 10086; every other route continues at once. For a checked route it sorts SkyProcessor's
 * current AuthData into a LoginState and lets the route through only when SkyProcessor is ready
 * and the user is logged in and not anonymous. Otherwise it interrupts the route.
 */
package app.login2

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData

@Interceptor(priority = 1, name = "login")
class LoginInterceptor : IInterceptor {
    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback) {
        postcard?.let {
            if (it.extra == 10086) {
                val data: AuthData? = SkyProcessor.Holder.INSTANCE.getAuthData()
                // Checks run top to bottom and the first match wins. For example, loginName
                // "SJZC_1" is ANONYMOUS whatever its AccountID. loginName "abc" with AccountID
                // 10000000 is INSTITUTIONAL even without a phone.
                val state = if (data == null) {
                    SkyProcessor.LoginState.LOGIN_STATE_NONE
                } else if (TextUtils.isEmpty(data.loginName)) {
                    SkyProcessor.LoginState.LOGIN_STATE_NONE
                } else if (data.loginName.startsWith("SJZC_")) {
                    SkyProcessor.LoginState.LOGIN_STATE_ANONYMOUS
                } else if (data.AccountID <= 10000000) {
                    SkyProcessor.LoginState.LOGIN_STATE_INSTITUTIONAL
                } else if (TextUtils.isEmpty(data.UserPhone)) {
                    SkyProcessor.LoginState.LOGIN_STATE_NO_PHONE
                } else {
                    SkyProcessor.LoginState.LOGIN_STATE_PHONE
                }
                // INSTITUTIONAL, NO_PHONE and PHONE pass. onInterrupt is given a null exception.
                if (SkyProcessor.isReady() && state != SkyProcessor.LoginState.LOGIN_STATE_NONE && state != SkyProcessor.LoginState.LOGIN_STATE_ANONYMOUS) {
                    callback.onContinue(it)
                } else {
                    callback.onInterrupt(null)
                }
            } else {
                callback.onContinue(it)
            }
        }
    }
}
