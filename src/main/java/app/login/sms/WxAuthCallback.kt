/*
 * Handles the result of a WeChat authorization step. With auth data, it sends a bind request built
 * from that data, the app ID, the WeChat code and device identifiers, and leaves the outcome to
 * WxBindingCallback. With no data, or on failure, it posts a failed AuthState to loginResult
 * directly.
 */
package app.login.sms

import app.core.module.account.login.state.AuthState
import app.device.DeviceIds
import app.login.LoginHelper
import app.login3.AuthCallback
import app.login.request.LoginRepository
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest

class WxAuthCallback(val viewModel: LoginViewModel,
                     val appId: String,
                     val wxCode: String): AuthCallback {

    override fun onAuthResult(data: AuthData?) {
        data?.let { authData ->
            viewModel.loginRepository
                .bindWeChat(WxBindingRequest().apply {
                    this.appId = this@WxAuthCallback.appId
                    code = this@WxAuthCallback.wxCode
                    // The auth session ID is sent as the login name, and the numeric account ID,
                    // as text, as the password.
                    authLoginName = authData.sessionId
                    authPwd = authData.AccountID.toString()
                    fromIp = NetworkUtils.getIPAddress(true)
                    authType = 2
                    // The fingerprint goes into params as a JSON string.
                    params = JSONObject().apply {
                        put("deviceFingerprint",
                            DeviceIds.getFingerprint(LoginHelper.context, 20))
                    }.toJSONString()
                    diskId = DeviceIds.getOrCreateDeviceId(LoginHelper.context)
                    terminalType = SkyInitApi.config.getChannel()
                }, WxBindingCallback(viewModel, authData))
        } ?: run {
            // Null auth data yields a failed state with attemptCount -1 and an empty token.
            viewModel.loginResult.postValue(AuthState().apply {
                retryCount = 1
                loggedIn = false
                attemptCount = -1
                token = ""
            })
        }
    }

    override fun onFailure(errorCode: Int) {
        viewModel.loginResult.postValue(AuthState().apply {
            retryCount = 1
            loggedIn = false
            // The failure code is carried in attemptCount, and token gets the message text for it,
            // not a session.
            attemptCount = errorCode
            token = LoginRepository.getLoginErrorMessage(1, errorCode)
        })
    }
}
