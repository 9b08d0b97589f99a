/*
 * Sends login, SMS, account-lookup, password-reset, new-device verification and binding requests
 * through the request processor, and turns result codes into user-facing text. Each plain request
 * method builds a typed RequestBundle, tags it with a class id, command id and log label, and
 * hands the reply to a small callback that forwards it to the caller. Login methods instead wrap
 * the caller's AuthCallback and queue an AutoLoginTask or SafeLoginTask on the sky thread. On
 * success they persist LoginParams both to LiteCache under AUTO_LOGIN_INFO_KEY and to
 * AutoLoginCache.cachedInfo. As a connection and login-status listener, the object also keeps
 * sessionId current and relays events to the optional LoginView.
 */
package app.login.request

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse
import com.selmetix.sky.loginhelper.data.MobileVerifyModel
import com.selmetix.sky.loginhelper.data.ResetPwdRequest
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.loginhelper.data.ResetPwdVerifyRequest
import com.selmetix.sky.loginhelper.data.SendSMSMessage
import com.selmetix.sky.loginhelper.data.SkyCheckPhoneRequest
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.sky.protocol.processor.RequestBundle
import com.selmetix.util.LiteCache
import app.log.cache.LogManager
import app.sky2.AddSessionListenerTask
import app.sky2.AutoLoginTask
import app.sky2.SkyConnection
import app.sky2.ErrorMessageIds
import app.sky2.SafeLoginTask
import app.sky2.ValueHolder
import app.sky.callback.LoginStatusListener
import host.EngineListener
import app.login3.AuthCallback
import sky.login.meta.LoginState
import app.sky.login.site.SiteManager
import app.login.res.LoginResIds
import app.util2.ResourceUtils
import app.device.DeviceIds
import app.sky.util.JsonUtils

/**
 * Being a Kotlin object, it is created on first access, so the registrations in init run at that
 * moment and only once, and the sessionId and listener fields are process-wide.
 */
object LoginRepository : EngineListener, LoginStatusListener, LoginApi {
    init {
        // Registers with the connection singleton so its connection events reach this object.
        SkyConnection.SingletonHolder.INSTANCE.addListener(this)
        val processor = SkyProcessor.Holder.INSTANCE
        // Session-listener registration is posted to the main thread with zero delay instead of
        // running inline, so it takes effect on a later main-loop pass rather than during object
        // construction.
        ThreadUtils.runOnUiThreadDelayed(AddSessionListenerTask(processor, this), 0L)
    }

    /**
     * Optional view for token, status and login-response events; while it is null those events are
     * dropped, and onInterruptFirstLoginCall answers false.
     */
    var listener: LoginView? = null
    /**
     * Last known session key, written by ThirdLoginCallback, AutoLoginResultCallback and the
     * status callbacks below; onSkyStatusChange compares against it to decide whether a new token
     * is announced.
     */
    var sessionId: String? = null

    /**
     * Password login is always manual: it delegates to logByAccount with isAutoLogin false and an
     * empty sessionId, so it takes the SafeLoginTask path.
     */
    override fun loginByPassword(
        areaCode: String,
        account: String,
        passwordMd5: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    ) {
        logByAccount(false, areaCode, account, passwordMd5, "", otherParam, callback)
    }

    // 通过验证码登录
    override fun loginByVerifyCode(
        areaCode: String,
        verifyCode: String,
        mobile: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    ) {
        // Verification-code login uses loginType 1. MobileLogin takes mobile, code and area code
        // in that order, not in the parameter order used here. autoAuthPhone then picks auto or
        // safe login from the state's remembered flag.
        MobileLogin(mobile, verifyCode, areaCode, otherParam).let { autoAuthPhone(1, LoginState().apply { updatePhoneMeta(it) }, callback) }
    }

    /**
     * Third-party login bypasses the login tasks; the reply goes to ThirdLoginCallback, which
     * caches the auth data itself before forwarding it.
     */
    override fun loginByThirdParty(appId: String, wxToken: String, call: IRequestCall<ThirdResponse>?) {
        // The current server block decides which address is reported: with no block or a non-IPv6
        // block, getIPAddress is asked for IPv4; otherwise it is asked for IPv6.
        val block = SiteManager.serverCache.getCurrentBlock()
        ThirdLoginBundle()
            // 属于哪个类
            .setAppClass(1381)
            // 登录接口
            .setCommandId(18045)
            // 登录请求参数
            .setRequestData(
                appId,
                wxToken,
                // IP地址
                NetworkUtils.getIPAddress(!(block?.isIpv6 ?: false)),
                DeviceIds.getOrCreateDeviceId(SkyInitApi.context),
                JSONObject().also {
                    // The device fingerprint travels as a one-key fastjson object, serialised to a
                    // JSON string as the last request argument.
                    it["deviceFingerprint"] = DeviceIds.getFingerprint(SkyInitApi.context, 20)
                }.toJSONString()
                )
            // 可选：操作日志
            .setSkyLog(ValueHolder(" 微信登录 "))
            // 可选：回调线程
            .setOnMainThread(true)
            // 可选：是否是列表接口返回
            .isListResponse(false)
            //可选： 登录监听
            .setListener(ThirdLoginCallback(call))
            .postRequestBeforeLogin() // 提交请求,使请求为登录前
    }

    /**
     * Visa login is loginType 3 and, like verification-code login, goes through autoAuthPhone, so
     * AutoLoginAuthCallback caches its token, session and extras on success.
     */
    override fun loginByVisa(
        visaToken: String,
        userId: String,
        session: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    ) {
        VisaLogin(visaToken, userId, session, otherParam).let { autoAuthPhone(3, LoginState().apply { updatePhoneMeta(it) }, callback) }
    }

    /**
     * Sends the processor's current account id, the mobile, the code and the request token from
     * the current auth data, falling back to an empty token when there is no auth data.
     * MobileVerifyCallback turns any retCode other than 1 into an error.
     */
    override fun verifyMobile(
        receiveMobile: String,
        verifyCode: String,
        call: IRequestCall<MobileVerifyModel>?,
    ) {
        MobileVerifyBundle()
            .setAppClass(2909)
            .setCommandId(18078)
            .setSkyLog(ValueHolder("新设备验证"))
            .setRequestData(
                SkyProcessor.Holder.INSTANCE.accountId.toLong(),
                receiveMobile, verifyCode,
                SkyProcessor.Holder.INSTANCE.getAuthData()?.requestToken ?: "",
                ""
            )
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                MobileVerifyCallback(call)
            )
            .postRequestBeforeLogin()
    }

    /**
     * Every request method follows the same chain: a bundle subclass fixes the response type, then
     * class id, command id, log label, single-object response and main-thread delivery are set
     * before posting.
     */
    override fun sendVerifySms(smsMessage: SendSMSMessage, call: IRequestCall<Short>?) {
        SendSmsBundle()
            //  类型
            .setAppClass(1005)
            //  协议号
            .setCommandId(642)
            //  操作日志
            .setSkyLog(ValueHolder("发送登录验证码"))
            //  是否是列表
            .isListResponse(false)
            //  回调线程
            .setOnMainThread(true)
            //  参数
            .setRequestData(
                smsMessage
            )
            //  回调
            .setListener(SendSmsCallback(call))
            .postRequestBeforeLogin()
    }

    /**
     * The log label starts with the message's verifyCodeType, so one command serves the
     * reset-password, new-device and SMS-login sends while the log still tells them apart.
     */
    override fun sendSmsCode(
        smsMessage: SmsMessage28236,
        call: IRequestCall<Short>?,
    ) {
        SendSmsBundleVerify()
            .setAppClass(2909)
            .setCommandId(28236)
            .setSkyLog(ValueHolder("${smsMessage.verifyCodeType}-重置密码前/新设备验证/短信登录等发送验证码"))
            .setRequestData(
                smsMessage
            )
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                VerifyCodeSendCallback(call)
            )
            .postRequestBeforeLogin()
    }

    override fun checkAccountExist(
        account: String,
        terminalType: String?,
        call: IRequestCall<AccountExistResponse>?,
    ) {
        // also fills the request, and apply then makes it this, so setRequestData(this) passes
        // that same object. A null terminalType falls back to the configured channel.
        SkyCheckPhoneRequest().also {
            it.identityCode = account
            it.terminalType =
                terminalType ?: SkyInitApi.config.getChannel()  // 终端类型
        }.apply {
            AccountExistBundle()
                .setAppClass(2909)
                .setCommandId(8313)
                .setSkyLog(ValueHolder("查询账号是否已存在"))
                .setRequestData(this)
                .setOnMainThread(true)
                .isListResponse(false)
                .setListener(
                    AccountExistCallback(call)
                )
                .postRequestBeforeLogin()
        }
    }

    /**
     * Checks the reset-password SMS code; the caller receives the CheckVerifyCodeResponse
     * unchanged.
     */
    override fun verifyResetPwdCode(
        request: ResetPwdVerifyRequest,
        call: IRequestCall<CheckVerifyCodeResponse>?,
    ) {
        CheckVerifyBundle()
            .setAppClass(2909)
            .setCommandId(8315)
            .setSkyLog(ValueHolder("重置密码-短信验证码校验"))
            .setRequestData(
                request
            )
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                CheckVerifyCallback(call)
            )
            .postRequestBeforeLogin()
    }

    override fun sendResetPwdSms(
        smsMessage: ResetPwdSmsMessage,
        call: IRequestCall<BaseResponse>?,
    ) {
        ResetPwdSendBundle()
            .setAppClass(2909)
            .setCommandId(8314)
            .setSkyLog(ValueHolder("重置密码前发送验证码"))
            .setRequestData(
                smsMessage
            )
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                ResetPwdSendCallback(call)
            )
            .postRequestBeforeLogin()
    }

    /**
     * Final reset step; ResetPwdCallback forwards success and errors without inspecting the
     * BaseResponse.
     */
    override fun resetPassword(request: ResetPwdRequest, call: IRequestCall<BaseResponse>?) {
        ResetPwdBundle()
            .setAppClass(2909)
            .setCommandId(8316)
            .setSkyLog(ValueHolder("密码重置"))
            .setRequestData(request)
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                ResetPwdCallback(call)
            )
            .postRequestBeforeLogin()
    }

    /**
     * The empty bundle subclasses here and below only pin RequestBundle's generic response type
     * for each request.
     */
    class ResetPwdBundle : RequestBundle<BaseResponse>()

    /**
     * Pass-through callback: when the caller's callback is null, both success and error are
     * silently dropped. The other pass-through callbacks below follow the same rule.
     */
    class ResetPwdCallback(
        private val callback: IRequestCall<BaseResponse>?,
    ) : IRequestCall<BaseResponse> {
        override fun call(reponse: BaseResponse) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    class AccountExistBundle : RequestBundle<AccountExistResponse>()
    class ResetPwdSendBundle : RequestBundle<BaseResponse>()
    class WxBindBundle : RequestBundle<ThirdResponse>()
    /**
     * Declared with a nullable response type, so ThirdLoginCallback can receive null and report it
     * as error -1.
     */
    class ThirdLoginBundle : RequestBundle<ThirdResponse?>()

    /**
     * SMS send requests answer with a bare Short code rather than a response object.
     */
    class SendSmsBundle : RequestBundle<Short>()

    // 短信验证码， 新设备验证，重置密码验证
    class SendSmsBundleVerify : RequestBundle<Short>()
    class CheckVerifyBundle : RequestBundle<CheckVerifyCodeResponse>()
    class MobileVerifyBundle : RequestBundle<MobileVerifyModel>()

    class AccountExistCallback(
        private val callback: IRequestCall<AccountExistResponse>?,
    ) : IRequestCall<AccountExistResponse> {
        override fun call(reponse: AccountExistResponse) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    /**
     * Binding is the only request here posted with postRequest instead of postRequestBeforeLogin.
     * The in-projected callback accepts an IRequestCall of any supertype of ThirdResponse.
     */
    override fun bindWeChat(
        request: WxBindingRequest,
        call: IRequestCall<in ThirdResponse>?,
    ) {
        WxBindBundle()
            .setAppClass(1381)
            .setCommandId(18046)
            .setSkyLog(ValueHolder("绑定微信或其他登录"))
            .setRequestData(request)
            .setOnMainThread(true)
            .isListResponse(false)
            .setListener(
                WxBindCallback(call)
            )
            .postRequest()
    }

    class ThirdLoginCallback(private val callback: IRequestCall<ThirdResponse>?) : IRequestCall<ThirdResponse?> {
        override fun call(response: ThirdResponse?) {
            // A null reply becomes error(-1, 0) for the caller. A non-null reply is always
            // forwarded through call, whatever its retCode.
            response?.let {
                val authData = it.getRetValue()
                // Only retCode 0 with a return value counts as success. The object-wide sessionId
                // is set even when the token then turns out empty.
                if (it.retCode == 0 && authData != null) {
                    LoginRepository.sessionId = authData.sessionId
                    if (!TextUtils.isEmpty(authData.token)) {
                        val authToken = authData.token!!
                        val authUserId = "${authData.windUserId}"
                        val pointParamsMap: MutableMap<String, String> = HashMap()
                        // Cached params use loginType 20 with an empty sessionId and nothing added
                        // from the empty map, unlike the password and phone paths, which cache the
                        // real session and extras.
                        LoginParams().apply {
                            this.authToken = authToken
                            this.authUserId = authUserId
                            this.loginType = 20
                            this.sessionId = ""
                            others.putAll(pointParamsMap)
                            // LiteCache and AutoLoginCache.cachedInfo are written together here,
                            // as everywhere in this object, so the persisted and in-memory copies
                            // stay alike.
                            LiteCache.saveCache("AUTO_LOGIN_INFO_KEY", LoginParams.toJson(this))
                            AutoLoginCache.cachedInfo = this
                        }
                    }
                }
                callback?.call(it)
            } ?: callback?.error(-1, 0)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    class WxBindCallback(
        private val callback: IRequestCall<in ThirdResponse>?,
    ) : IRequestCall<ThirdResponse> {
        override fun call(reponse: ThirdResponse) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }


    /**
     * Receives the serial number along with the response. retCode 1 is success; any other value,
     * for example 0, reaches the caller as error(0, serialNumber).
     */
    class MobileVerifyCallback(
        private val callback: IRequestCall<MobileVerifyModel>?,
    ) : IRequestCall<MobileVerifyModel> {
        override fun call2(response: MobileVerifyModel, serialNumber: Int) {
            val retCode = response.retCode
            if (retCode == (1).toShort()) {
                callback?.call2(response, serialNumber)
            } else {
                callback?.error(retCode.toInt(), serialNumber)
            }
        }
    }


    /**
     * Forwards the Short code from the login-SMS send untouched.
     */
    class SendSmsCallback(
        private val callback: IRequestCall<Short>?,
    ) : IRequestCall<Short> {
        override fun call(reponse: Short) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    /**
     * Pass-through for the shared verify-code send.
     */
    class VerifyCodeSendCallback(
        private val callback: IRequestCall<Short>?,
    ) : IRequestCall<Short> {
        override fun call(reponse: Short) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }




    class ResetPwdSendCallback(
        private val callback: IRequestCall<BaseResponse>?,
    ) : IRequestCall<BaseResponse> {
        override fun call(reponse: BaseResponse) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    class CheckVerifyCallback(
        private val callback: IRequestCall<CheckVerifyCodeResponse>?,
    ) : IRequestCall<CheckVerifyCodeResponse> {
        override fun call(reponse: CheckVerifyCodeResponse) {
            callback?.call(reponse)
        }

        override fun error(rstCode: Int, serialNumber: Int) {
            callback?.error(rstCode, serialNumber)
        }
    }

    // 通过账号登录
    fun logByAccount(
        isAutoLogin: Boolean,
        countryCode: String,
        account: String,
        password: String,
        sessionId: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    ) {
        // Builds a LoginState around an AccountLogin carrying the auto flag, credentials, country
        // code, session and extras, and passes it to whichever task runs.
        val loginState = LoginState().apply {
            updatePhoneMeta(AccountLogin(isAutoLogin, account, password, countryCode, sessionId, otherParam))
        }
        // Keeps the account and password so that a reply without a token can still be cached for
        // later auto-login.
        val originCallback = PasswordLoginAuthCallback(callback, otherParam, account, password)
        if (isAutoLogin) {
            // 自动登录
            val processor = SkyProcessor.Holder.INSTANCE
            Logger.d("sky_connect", " start autoSafeLoginAppStart async")
            // On the auto path the login state is attached to the processor before the task is
            // queued; the manual path skips this step.
            processor.attachLoginInfo(loginState)
            processor.runOnSkyThread(AutoLoginTask(processor, loginState, originCallback))
        } else {
            // 非自动登录 SafeLoginTask
            val processor = SkyProcessor.Holder.INSTANCE
            processor.runOnSkyThread(SafeLoginTask(processor, loginState, originCallback))
        }
    }

    // 登陆
    fun autoAuthPhone(
        loginType: Int,
        loginState: LoginState,
        callback: AuthCallback?
    ) {
        // 登陆
        val authCallbackProxy = AutoLoginAuthCallback(callback, loginType, loginState)

        // The remembered flag in the state's meta, not an explicit argument, picks auto versus
        // safe login. The steps mirror logByAccount, with AutoLoginAuthCallback in place of the
        // password wrapper.
        if (loginState.meta.remembered) {
            // 自动登录
            val processor = SkyProcessor.Holder.INSTANCE
            Logger.d("sky_connect", " start autoSafeLoginAppStart async")
            processor.attachLoginInfo(loginState)
            processor.runOnSkyThread(
                AutoLoginTask(
                    processor,
                    loginState,
                    authCallbackProxy
                )
            )
        } else {
            // 非自动登录 SafeLoginTask
            val processor = SkyProcessor.Holder.INSTANCE
            processor.runOnSkyThread(
                SafeLoginTask(
                    processor,
                    loginState,
                    authCallbackProxy
                )
            )
        }
    }

    /**
     * Wraps phone, code and visa logins: on success with a token, it caches token, user id, login
     * type, session and the state's extras before telling the caller.
     */
    class AutoLoginAuthCallback(
        private val callback: AuthCallback?,
        private val loginType: Int,
        private val loginState: LoginState
    ) : AuthCallback {
        override fun onAuthResult(authData: AuthData?) {
            // A missing auth result or session goes to the caller as -1 directly, bypassing this
            // class's onFailure, so the cache is left as it was.
            if (authData == null || authData.sessionId == null) {
                callback?.onFailure(-1) // 连接服务器失败
                return
            }
            // With no token nothing is cached, but the auth data still reaches the caller.
            val authToken = authData.token
            if (authToken != null) {
                val authUserId = "" + authData.UserID
                val sessionId = authData.sessionId ?: ""
                val others = loginState.meta.extras
                LoginParams().apply {
                    this.authToken = authToken
                    this.authUserId = authUserId
                    this.loginType = this@AutoLoginAuthCallback.loginType
                    this.sessionId = sessionId
                    this.others.putAll(others)
                    LiteCache.saveCache("AUTO_LOGIN_INFO_KEY", LoginParams.toJson(this))
                    AutoLoginCache.cachedInfo = this
                }
            }
            callback?.onAuthResult(authData)
        }

        /**
         * The caller is told first. Positive codes then wipe both cached copies, while -1 and
         * other non-positive codes keep them; for example, onFailure(701) clears the cache and
         * onFailure(-1) does not.
         */
        override fun onFailure(failureCode: Int) {
            callback?.onFailure(failureCode)
            if (failureCode > 0) {
                AutoLoginCache.cachedInfo = LoginParams()
                LiteCache.deleteCache("AUTO_LOGIN_INFO_KEY")
            }
        }
    }

    /**
     * Password-login wrapper. Unlike AutoLoginAuthCallback, it notifies the caller before writing
     * the cache, and it caches either the token or, when there is none, the account and
     * passwordMd5.
     */
    class PasswordLoginAuthCallback(
        private val callback: AuthCallback?,
        private val otherParam: Map<String, String>,
        private val account: String,
        private val passwordMd5: String
    ) : AuthCallback {
        override fun onAuthResult(authData: AuthData?) {
            // Null auth data goes to the caller as -1 without touching the cache. A null sessionId
            // is not treated as failure here, unlike in AutoLoginAuthCallback.
            if (authData == null) {
                callback?.onFailure(-1)
                return
            }
            callback?.onAuthResult(authData)
            val windToken = authData.token
            // With a token present, token-based params with loginType 5 are cached and the method
            // returns, so the credential branch below runs only for token-less replies.
            if (windToken != null) {
                val windUserId = "" + authData.UserID
                val sessionId = authData.sessionId ?: ""
                LoginParams().apply {
                    this.authToken = windToken
                    this.authUserId = windUserId
                    this.loginType = 5
                    this.sessionId = sessionId
                    this.others.putAll(otherParam)
                    LiteCache.saveCache("AUTO_LOGIN_INFO_KEY", LoginParams.toJson(this))
                    AutoLoginCache.cachedInfo = this
                }
                return
            }
            val sessionId = authData.sessionId ?: ""
            LoginParams().apply {
                this.loginName = account
                this.pwdMd5 = passwordMd5
                this.sessionId = sessionId
                this.loginType = 5
                this.others.putAll(otherParam)
                LiteCache.saveCache("AUTO_LOGIN_INFO_KEY", LoginParams.toJson(this))
                AutoLoginCache.cachedInfo = this
            }
        }

        /**
         * Same rule as AutoLoginAuthCallback: only positive failure codes clear the cached params.
         */
        override fun onFailure(failureCode: Int) {
            callback?.onFailure(failureCode)
            if (failureCode > 0) {
                AutoLoginCache.cachedInfo = LoginParams()
                LiteCache.deleteCache("AUTO_LOGIN_INFO_KEY")
            }
        }
    }

    // 获取错误
    fun getLoginErrorMessage(loginType: Int, retCode: Int): String {
        // Maps a login retCode to text, where some codes apply only to certain login types. For
        // example, retCode 1 gives the account/password error for loginType 5 but an empty string
        // for loginType 1.
        var error = ""
        when (retCode) {
            1, 2 -> error = pickMessage(loginType, intArrayOf(-1, 5),
                ResourceUtils.getString2(ErrorMessageIds.account_password_error)
            )
            11 -> error = ResourceUtils.getString2(LoginResIds.login_error_group_account)
            12 -> error = ResourceUtils.getString2(LoginResIds.login_error_version_too_old)
            100007, 100006 -> error = ResourceUtils.getString2(LoginResIds.unsafe_tips)
            // 100008, like 802 to 804 below, leaves the message empty.
            100008 -> Unit
            // 701 depends on login type: types 5 and -1 get the password cooldown text, type 1
            // gets the SMS one, and any other type returns early with an empty string.
            701 -> error = when (loginType) {
                5 -> {
                    ResourceUtils.getString2(LoginResIds.cooled_fail_pwd)
                }
                1 -> {
                    ResourceUtils.getString2(LoginResIds.cooled_fail_sms)
                }
                -1 -> {
                    ResourceUtils.getString2(LoginResIds.cooled_fail_pwd)
                }
                else -> {
                    return error
                }
            }
            // 702, 801 and 805 produce text only for login types -1 and 1; for example,
            // getLoginErrorMessage(3, 702) returns an empty string.
            702 -> error = pickMessage(loginType, intArrayOf(-1, 1),
                ResourceUtils.getString2(LoginResIds.verifycode_expired)
            )
            801 -> error = pickMessage(loginType, intArrayOf(-1, 1),
                ResourceUtils.getString2(LoginResIds.verifycode_error)
            )
            802, 803, 804 -> Unit
            805 -> error = pickMessage(loginType, intArrayOf(-1, 1),
                ResourceUtils.getString2(LoginResIds.login_phone_number_invalid)
            )
            else -> {
                // Codes not listed fall back to the generic JsonUtils lookup.
                error = JsonUtils.getErrorMessage(retCode)
            }
        }
        return error
    }

    /**
     * Maps result codes to text without regard to login type; codes 2, 3 and 6 get other texts
     * here than in getLoginErrorMessage. Several entries are fixed strings rather than resources.
     */
    fun getRetCodeMessage(retCode: Int): String = when (retCode) {
        0 -> ResourceUtils.getString2(LoginResIds.login_success)
        401 -> "入参参数不正确"
        402 -> "IP地址不能为空"
        403 -> "第三方信息解密失败"
        301 -> "appId不正确"
        2 -> ResourceUtils.getString2(LoginResIds.visa_openid_unbound)
        3 -> ResourceUtils.getString2(LoginResIds.visa_auth_login_fail)
        7 -> "params对应的参数不能为空"
        9 -> "authType：没有对应的绑定方式"
        10 -> "企业微信号没有绑定企业"
        6 -> ResourceUtils.getString2(LoginResIds.authorization_fail)
        6041 -> "Visa登录用户不存在"
        6042 -> "Visa登录密码错误"

        1009 -> "发送验证码接口错误"
        1011 -> "手机号+终端类型获取账号接口错误"
        401010 -> "校验验证码接口错误"
        401003 -> "登录验证失败"

        else -> JsonUtils.getErrorMessage(retCode)
    }

    /**
     * Returns message only when loginType is in codes; for example, pickMessage(5, [-1, 1], m)
     * gives an empty string.
     */
    fun pickMessage(loginType: Int, codes: IntArray, message: String): String {
        return if (codes.contains(loginType)) message else ""
    }

    /**
     * On status 0 the processor's login key is read, and onTokenReceived fires only when it
     * differs from sessionId: null followed by "abc" fires, but a second "abc" does not. Every
     * status is forwarded to the listener.
     */
    override fun onSkyStatusChange(status: Int, detailMsg: String?) {
        if (status == 0) {
            val key = SkyProcessor.Holder.INSTANCE.getLoginKey()
            if (key != sessionId) {
                listener?.onTokenReceived(key)
            }
            sessionId = key
        }
        listener?.onSkyStatusChange(status, detailMsg)
    }

    /**
     * Without a listener, the first-login call is never interrupted.
     */
    override fun onInterruptFirstLoginCall(isAutoLogin: Boolean, code: Int): Boolean {
        return listener?.onInterruptFirstLoginCall(isAutoLogin, code) ?: false
    }

    /**
     * A successful login response refreshes sessionId but never calls onTokenReceived. A key
     * stored here is therefore not announced by a later status 0 carrying the same key.
     */
    override fun onSkyLoginResp(status: Int) {
        if (status == 0) {
            sessionId = SkyProcessor.Holder.INSTANCE.getLoginKey()
        }
        listener?.onSkyLoginResp(status)
    }

    /**
     * Pure relay; sessionId is left untouched.
     */
    override fun onImSkyStatusChange(status: Int, detailMsg: String?) {
        listener?.onImSkyStatusChange(status, detailMsg)
    }

    /**
     * Each progress event is forwarded as onStatusChanged and then clears both cached copies of
     * the auto-login params, whatever the status value.
     */
    override fun onProgress(status: Int, detailMsg: Int) {
        listener?.onStatusChanged(status, detailMsg)
        AutoLoginCache.cachedInfo = LoginParams()
        LiteCache.deleteCache("AUTO_LOGIN_INFO_KEY")
    }

    /**
     * Adapts an AuthCallback result into a ResultCallback carrying the session string, and records
     * each outcome in the autoLogin log chain.
     */
    class AutoLoginResultCallback(
        val loginType: Int,
        val callback: ResultCallback<String>?
    ) : AuthCallback {
        override fun onAuthResult(authData: AuthData?) {
            // sessionId is overwritten before the check, so a failed result leaves it null or
            // empty.
            val session = authData?.sessionId
            LoginRepository.sessionId = session
            if (TextUtils.isEmpty(session)) {
                LogManager.recordChain("autoLogin", "登录失败")
                // An empty session goes through this class's own onFailure(-1), which hands the
                // caller getLoginErrorMessage(loginType, -1); that code is resolved by the
                // JsonUtils fallback.
                onFailure(-1)
                return
            }
            // The non-null assertion holds because the emptiness check above also rejects null.
            callback?.onSuccess(LoginRepository.sessionId!!)
            LogManager.recordChain("autoLogin", "登录成功")
        }

        /**
         * Failure text comes from getLoginErrorMessage with this callback's loginType, so
         * type-specific codes may yield an empty message.
         */
        override fun onFailure(failureCode: Int) {
            callback?.onFailure(failureCode, LoginRepository.getLoginErrorMessage(loginType, failureCode))
            LogManager.recordChain("autoLogin", "登录失败")
        }
    }
}
