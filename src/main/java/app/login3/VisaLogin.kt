package app.login3

import android.os.SystemClock
import android.text.TextUtils
import app.sky.util.JsonUtils
import app.text.StringUtils
import app.util2.ThreadHelper
import app.device.DeviceIds
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.ProductsAuthRequest
import com.selmetix.sky.api.data.ProductsAuthResponse
import com.selmetix.sky.api.protocol.request.AlgorithmNegoRequest
import com.selmetix.sky.api.protocol.response.AlgorithmNegoResponse
import com.selmetix.sky.login.loginndk.IWindLoginNdk
import com.selmetix.sky.utils.DesUtils
import com.selmetix.toc.LoginToWrapper
import sky.client.CallRateLimiter
import sky.client.SkyClient
import sky.engine.tasks.EngineFlags
import sky.login.meta.LoginMetaBase
import sky.login.meta.PhoneLoginMeta
import sky.login.meta.SessionLoginMeta
import sky.login.meta.VisaLoginMeta
import sky.login.ndk.NdkCallbacks

/**
 * Holds no state of its own; all connection, cipher and session data live on the SkyClient passed
 * to login.
 */
class VisaLogin {

    /**
     * Runs the whole login sequence on one client. It refuses a closed or throttled client, opens
     * TCP, optionally negotiates a cipher, then logs in by session or by phone/visa credentials
     * through the native layer. A successful credential login is followed by a session login, and
     * then product rights are checked. Returns -100009 when stopped before connecting and -1 on
     * connection, negotiation or missing-response failure; otherwise it returns the server login
     * status or the session login result.
     */
    fun login(client: SkyClient, info: LoginMetaBase): Int {
        val wrapper = LoginToWrapper()
        // A closed client is rejected before anything touches the network, so running and the
        // connection are left as they were.
        if (client.closed) {
            val time = SystemClock.elapsedRealtime()
            StringUtils.postEvent(time, "当前登录被终止ֹ")
            return -100009
        }
        // Checked before running is cleared, so a throttled call also leaves the client unchanged;
        // the limiter is keyed by the "loginWrapper" name with 15 as its limit argument.
        if (CallRateLimiter.isRateLimited("loginWrapper", 15)) {
            val time = SystemClock.elapsedRealtime()
            StringUtils.postEvent(time, "loginWrapper: 调用熔断")
            return -100009
        }
        // Starts at -1 so every early return below reports failure without setting it explicitly.
        var result = -1
        // running stays false for the whole sequence and is set back to true only at the end of a
        // result-0 path; every failing path returns with it still false.
        client.running = false
        var start = SystemClock.elapsedRealtime()
        ThreadHelper.runOnLoop(SessionLogTask(start, "TCP连接开始"))
        // Any nonzero result from connectEngine aborts with -1; the server block goes into the
        // event so the failed site can be identified.
        if (client.connectEngine() != 0) {
            val message = "该站点TCP连接失败: ${client.serverBlock}"
            StringUtils.postEvent(SystemClock.elapsedRealtime(), message)
            return result
        }
        val remark = ":" + client.serverBlock
        start = SystemClock.elapsedRealtime()
        ThreadHelper.runOnLoop(SessionMessageTask(start, "TCP连接", remark))
        // Negotiation is skipped when the long connection flag is set or the meta is not enabled;
        // the client then keeps whatever desUtils and cipherKey it already had, and that cipherKey
        // is still passed to the native login.
        if (!EngineFlags.longConnectionClosed && info.isEnabled) {
            //算法协商
            var algorithmNegoSucceed = true
            start = SystemClock.elapsedRealtime()
            ThreadHelper.runOnLoop(SessionLogTask(start, "算法协商开始"))
            // Waits up to 3000 ms for the negotiation reply; a null reply counts as failure and
            // ends the login with -1.
            val response = client.sendSync(
                AlgorithmNegoRequest(),
                3000L,
                false
            )
            if (response != null) {
                val algorithmNegoResponse = AlgorithmNegoResponse()
                algorithmNegoResponse.unSerialize(
                    response.getSerializedData(), response
                        .getLength()
                )
                try {
                    val encode = algorithmNegoResponse.getEncode()
                    // 高位为密钥索引
                    val key = algorithmNegoResponse.getKey(encode.toInt() shr 1)
                    client.desUtils = (DesUtils(key))
                    client.cipherKey = (encode)
                } catch (e: Exception) {
                    e.printStackTrace()
                    algorithmNegoSucceed = false
                    val message = "算法协商错误：" + e.localizedMessage
                    StringUtils.postEvent(SystemClock.elapsedRealtime(), message)
                }
            } else {
                algorithmNegoSucceed = false
            }
            if (!algorithmNegoSucceed) {
                val message = "算法协商失败"
                StringUtils.postEvent(SystemClock.elapsedRealtime(), message)
                return result
            }
            val endNegoTime = SystemClock.elapsedRealtime()
            ThreadHelper.runOnLoop(SessionMessageTask(endNegoTime, "算法协商", "成功"))
        }
        // A session meta goes straight to the wrapper, and its result feeds the rights check
        // below; meta types other than session, phone or visa skip login entirely and fall through
        // with -1.
        if (info is SessionLoginMeta) {
            result = wrapper.sessionLogin(client, info)
        } else if (info is PhoneLoginMeta || info is VisaLoginMeta) {
            val loginInfo: PhoneLoginMeta
            // A visa meta is turned into a phone meta of type 5, with the visa number as phone and
            // the visa type as password, so both kinds share the type 5 native path.
            if (info is VisaLoginMeta) {

                loginInfo = PhoneLoginMeta()
                loginInfo.loginType = 5
                loginInfo.remembered = true
                loginInfo.phone = info.visaNumber
                loginInfo.password = info.visaType
            } else {

                loginInfo = info as PhoneLoginMeta
            }
            StringUtils.postEvent(SystemClock.elapsedRealtime(), "Login接口开始")
            // Type 5 uses the native Login call with the config option and key at index 5; every
            // other type uses RegisterLogin with the option and key indexed by its own type.
            if (loginInfo.loginType == 5) {
                val _api = SkyInitApi.config
                val loginName: String = loginInfo.phone
                val password: String = loginInfo.password
                val verifyMode: Int = _api.getIntOption(5)
                val m_public_key =
                    _api.getKeyAt(5)
                // App key and version are joined with a dot, e.g. key "abc" and version "2.1" give
                // "abc.2.1".
                val loginVersion: String = _api.getAppKey() + "." + _api.getVersion()
                val ISPType: Int = client.getIsp()
                val m_RegisterLoginInfo: String =
                    wrapper.buildLoginInfo(_api, loginInfo, client)
                val encodedMLoginInfo = m_RegisterLoginInfo.toByteArray()
                try {
                    val log = (
                            "[登录信息]-Ndk psdLoginInfo loginName="
                                    + loginName +
                                    ", terminalType="
                                    + m_public_key + " loginMode="
                                    + verifyMode + " ispType="
                                    + ISPType + " version="
                                    + loginVersion + " "
                            )
                    val time = SystemClock.elapsedRealtime()
                    ThreadHelper
                        .runOnLoop(SessionLogTask(time, log))
                    // Type 5 sends the stored or newly created device id, while the other types
                    // send a fingerprint as raw bytes.
                    val deviceId =
                        DeviceIds.getOrCreateDeviceId(SkyInitApi.context.applicationContext)
                    // The empty strings and empty byte arrays go in with zero lengths. The native
                    // return code is only logged; the login outcome is read afterwards from
                    // NdkCallbacks.skyRequest.
                    val error: Int = IWindLoginNdk.Login(
                        loginName,
                        password,
                        verifyMode,
                        ISPType,
                        m_public_key,
                        loginVersion,
                        deviceId,
                        "",
                        "",
                        "".toByteArray(),
                        0,
                        "".toByteArray(),
                        0,
                        encodedMLoginInfo,
                        encodedMLoginInfo.size,
                        client.cipherKey.toInt(),
                        NdkCallbacks.callbackFun
                    )
                    val msg =
                        " Ndk密码登录 " +
                                "reCode=" + error
                    val time_ = SystemClock.elapsedRealtime()
                    ThreadHelper
                        .runOnLoop(SessionMessageTask(time_, "Visa登录接口", msg))
                } catch (e: Throwable) {
                    val msg =
                        " Ndk-密码登录 " +
                                "error=" + e.localizedMessage
                    StringUtils.postEvent(SystemClock.elapsedRealtime(), msg)
                }
            } else {
                val deviceId = DeviceIds
                    .getFingerprint(SkyInitApi.context, 20)
                val api = SkyInitApi.config

                val type = loginInfo.loginType
                val m_loginMode: Int = api.getIntOption(type)
                val szDeviceId = deviceId.toByteArray()

                // Holds the negotiated cipherKey and is passed in the same argument position that
                // Login uses for cipherKey.
                val ntEncLoginInfoLen =
                    client.cipherKey.toInt()
                val snsType = loginInfo.snsType
                val password: String = loginInfo.password
                val nClientVersion: String = api.getKeyAt(loginInfo.loginType)
                val checkToken: String = loginInfo.captcha
                var m_RegisterLoginInfo: String =
                    wrapper
                        .buildLoginInfo(api, loginInfo, client)
                // 类型4以设备指纹作为登录名
                var loginName: String = deviceId
                // Every type except 4 logs in with the phone field.
                if (type != 4) {
                    loginName = loginInfo.phone
                }
                // Type 2 prefixes the login info with "MobileChannelID:", getMaxRetry() and a
                // pipe, so a value of 3 and info "X" give "MobileChannelID:3|X". Type 3 prefixes
                // "LoginUserID:" and verifyCode instead, and other types send the info unchanged.
                if (type == 2) {
                    m_RegisterLoginInfo = StringUtils
                        .newBuilder("MobileChannelID:")
                        .append(api.getMaxRetry()).append('|')
                        .append(m_RegisterLoginInfo).toString()
                    // The verify code is masked in this log while the login name and channel are
                    // written in full.
                    var msg =
                        " Ndk RegisterLoginInfo loginName=" +
                                loginName +
                                ", verifyCode=***" +
                                ", terminalType=" + nClientVersion + ", verifyMode=" + type + ", mobileChannelID=" + api.getMaxRetry() + " "
                    var time = SystemClock.elapsedRealtime()
                    StringUtils.postEvent(time, msg)
                } else if (type == 3) {
                    m_RegisterLoginInfo = StringUtils
                        .newBuilder("LoginUserID:")
                        .append(loginInfo.verifyCode).append('|')
                        .append(m_RegisterLoginInfo).toString()
                    var msg =
                        " Ndk RegisterLoginInfo loginName=" +
                                loginName +
                                ", verifyCode=***" +
                                ", loginName=" + loginName +
                                ", terminalType=" + nClientVersion + ", verifyMode=" + type + ", LoginUserID=" + loginInfo
                            .verifyCode
                    var time = SystemClock.elapsedRealtime()
                    StringUtils.postEvent(time, msg)
                }

                val encodedMRegisterLoginInfo = m_RegisterLoginInfo.toByteArray()

                try {
                    val error: Int = IWindLoginNdk
                        .RegisterLogin(
                            type,
                            loginName,
                            snsType,
                            checkToken,
                            szDeviceId,
                            szDeviceId.size,
                            nClientVersion,
                            m_loginMode
                            , password,
                            0, encodedMRegisterLoginInfo, encodedMRegisterLoginInfo.size,
                            ntEncLoginInfoLen, NdkCallbacks.callbackFun
                        )
                    val msg = " Ndk-" + loginInfo.loginType + "登录 result=" + error
                    var time = SystemClock.elapsedRealtime()
                    ThreadHelper.runOnLoop(SessionMessageTask(time, "Visa登录接口", msg))
                } catch (e: Throwable) {
                    val msg = " Ndk type=5 登录 error " + e.localizedMessage
                    var time = SystemClock.elapsedRealtime()
                    ThreadHelper.runOnLoop(SessionLogTask(time, msg))
                    e.printStackTrace()
                }
            }
            // The response is cleared right after it is read, so a later login never sees this
            // one's leftovers; a null response gives -1.
            val loginResponse = NdkCallbacks.skyRequest.getLoginResponse()
            NdkCallbacks.skyRequest.cleaLoginInfo()
            if (loginResponse != null) {
                // A nonzero status is kept as the result and logged with the message JsonUtils
                // gives for it.
                result = loginResponse.getLoginStatus()
                if (result == 0) {
                    client.authData = (loginResponse.getAuthdata())
                    client.sessionKey = (loginResponse.getSessionId())
                    // A missing auth data leaves userId at 0.
                    client.userId = (loginResponse.getAuthdata()?.UserID ?: 0)
                    if (loginInfo.loginType == 3) {
                        val time = SystemClock.elapsedRealtime()
                        StringUtils.postEvent(
                            time, StringUtils.newBuilder("[登录参数]-登录类型:token登录, token: ").append(loginInfo.phone)
                                .append(", uId: ").append(loginInfo.verifyCode)
                                .toString()
                        )
                    } else {
                        val time = SystemClock.elapsedRealtime()
                        StringUtils.postEvent(
                            time, StringUtils.newBuilder("[登录参数]-登录类型:").append(loginInfo.loginType)
                                .append(", token: ").append(loginResponse.getAuthdata()?.getToken())
                                .append(", uId: ").append(loginResponse.getAuthdata()?.UserID)
                                .toString()
                        )
                    }
                    // A status of 0 without a session id is turned into 100008, which also skips
                    // the follow-up session login and the rights check.
                    if (TextUtils.isEmpty(loginResponse.getSessionId())) {
                        val msg =
                            "[登录失败]-需要新设备验证 requestToken = " + loginResponse.getAuthdata()
                                ?.getRequestToken()
                        val time = SystemClock.elapsedRealtime()
                        StringUtils.postEvent(time, msg)
                        result = 100008
                    }
                } else {
                    val msg =
                        "[登录失败]-登录类型:" + loginInfo.loginType +
                                ",错误码: " + result + " > " + JsonUtils.getErrorMessage(result)
                    val time = SystemClock.elapsedRealtime()
                    StringUtils.postEvent(time, msg)
                }
            } else {
                result = -1
            }
            StringUtils.postEvent(SystemClock.elapsedRealtime(), "visaLogin 登录结束")
            // The credential login is upgraded by a session login that uses the returned session
            // key as its account, and that call's result replaces the login result.
            if (result == 0) {
                val sessionLogin = SessionLoginMeta()
                val sessionKey = client.sessionKey
                sessionLogin.account = sessionKey
                result = wrapper.sessionLogin(client, sessionLogin)
            }
        }
        // succeed only chooses the status text logged below; the rights check never changes the
        // returned result.
        var succeed = true

        if (result == 0) {
            val rights = client.authData?.productRights
            // Nonempty rights already returned by login skip the server request entirely.
            if (rights?.size != 0 && rights != null) {
                val time = SystemClock.elapsedRealtime()
                StringUtils.postEvent(time," 已获取权限 :$rights")
            } else {
                succeed = false
                val config = SkyInitApi.config
                // The product codes requested come from getHeaderNames; a null or empty list
                // counts as success without any request.
                val productCodes: List<String>? = config.getHeaderNames()
                if (productCodes != null && !productCodes.isEmpty()) {

                    val request =
                        ProductsAuthRequest(client.userId, productCodes)
                    // Waits up to 10000 ms; a null reply leaves succeed false.
                    val response =
                        client.sendSync(request, 10000L, true)
                    if (response != null) {
                        val authResponse = ProductsAuthResponse()
                        authResponse.unSerialize(
                            response.getSerializedData(), response.getLength()
                        )
                        val results = authResponse.getResult()
                        // The reply is accepted when results exist or the response reports no
                        // error; with no results nothing is added, yet succeed still becomes true.
                        if (results != null || !authResponse.isError()) {
                            if (results != null) {
                                // Results line up with productCodes by index. A value of 1 grants
                                // that code, entries past the end of the code list are ignored,
                                // and nothing is added when authData or its rights list is null.
                                // Example: codes [A, B] with results [1, 0, 1] add only A.
                                for (index in results.indices) {
                                    val value = results[index]
                                    if (value.toInt() == 1) {
                                        if (index < productCodes.size) {
                                            val code = productCodes[index]
                                            // 写入AuthData
                                            client.authData?.productRights?.add(code)
                                        }
                                    }
                                }
                            }
                            if (client.authData != null){
                                val time = SystemClock.elapsedRealtime()
                                StringUtils.postEvent(time," Auth :${client.authData?.productRights}")
                            }
                            succeed = true
                        }
                    }
                } else {
                    // 无产品编号视为无需权限验证
                    succeed = true
                }
            }

            val status = if (succeed) "成功" else "失败"
            val endTime = SystemClock.elapsedRealtime()
            ThreadHelper.runOnLoop(SessionMessageTask(endTime, "权限验证", status))
            // Reached on every result-0 path, whatever the rights outcome: running is restored and
            // the session refreshed before returning.
            client.running = true
            client.refreshSession()

        }
        // Non-success paths return here with running still false and no session refresh.
        return result
    }
}
