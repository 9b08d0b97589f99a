/*
 * Runs the network work behind the login screens: password login, sending an SMS verification code
 * and resetting a password. Each of these calls the injected LoginApi and turns its callback into
 * an AuthState or VerifyState, which it posts to a LiveData field the UI observes. The country
 * code held in countryCode is normalized by normalizeCountryCode before it goes into a request,
 * and buildFullPhone also adds a prefix to it for one of the SMS paths. All results are posted
 * with postValue, so the callbacks may run on any thread, and callers get each outcome only from
 * the result fields, never from a return value.
 */
package app.login.sms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.agreement.locale.LanguageSettings
import app.core.module.account.login.state.AuthState
import app.core.module.account.login.state.VerifyState
import app.login.LoginHelper
import app.login.LoginStrings
import app.login.callback.SingleEventLiveData
import app.login.request.LoginApi
import app.login.request.LoginRepository
import app.login3.AuthCallback
import app.sky.util.LogUtils
import app.util2.ResourceUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.login.constant.model.SmsCustomConfig
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.ResetPwdRequest
import com.selmetix.sky.loginhelper.data.SendSMSMessage
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.protocol.processor.IRequestCall
import com.selmetix.util.LiteCache
import login.host.LoginHost

class LoginViewModel(val loginRepository: LoginApi) : ViewModel() {

    /**
     * Set by the hosting screen and cleared in onCleared, so this view model holds no reference to
     * the host after it is discarded.
     */
    var loginNavigator: LoginHost? = null

    @JvmField val smsTypeFirst = 1
    @JvmField val smsTypeSecond = 2

    private val errorLive = SingleEventLiveData<AuthState>()

    /** 登录 结果 */
    @JvmField val loginResult = SingleEventLiveData<AuthState>()

    /* 国家区号 */
    val countryCode = MutableLiveData(LiteCache.getCache("country_code") ?: "0086")

    /** 短信发送状态 */
    @JvmField val smsSendResult = SingleEventLiveData<VerifyState>()

    val sendResult = SingleEventLiveData<VerifyState>()

    /** 更新密码 结果 */
    @JvmField val resetPwdResult = SingleEventLiveData<VerifyState>()

    val checkCodeResult = SingleEventLiveData<VerifyState>()
    val transCodeResult = SingleEventLiveData<VerifyState>()
    val smsForBindResult = SingleEventLiveData<VerifyState>()


    /**
     * Strips the plus sign and the leading zeros so the result starts at the country digits:
     * "+0086", "0086", "+086" and "086" all become "86", and "+44" becomes "44". Only the 86 forms
     * lose their zeros, so "0044" comes back unchanged. A null value falls back to "0086", which
     * gives "86".
     */
    fun normalizeCountryCode(): String {
        var cc = countryCode.value ?: "0086"
        // The specific "+0086" and "+086" checks must run before the bare "+" check, or "+0086"
        // would lose only its plus and stay "0086".
        if (cc.startsWith("+0086")) {
            cc = cc.replaceFirst("+00", "") // 目标格式：86
        } else if (cc.startsWith("+086")) {
            cc = cc.replaceFirst("+0", "")
        } else if (cc.startsWith("+")) {
            cc = cc.replaceFirst("+", "")
        } else if (cc.startsWith("0086")) {
            cc = cc.replaceFirst("00", "") // 目标格式：86
        } else if (cc.startsWith("086")) {
            cc = cc.replaceFirst("0", "")
        }
        return cc
    }


    /**
     * With isRaw true the phone comes back untouched. Otherwise the normalized code is put in
     * front of it, and "00" is added unless the code already starts with "00" or "86". For
     * example, "+44" with "7700123" gives "00447700123", while "0086" with "13800000000" gives
     * "8613800000000".
     */
    fun buildFullPhone(isRaw : Boolean ,phone : String): String {

        var fullPhone = phone
        if(!isRaw) {
            var cc = normalizeCountryCode()
            if (!cc.startsWith("00") && !cc.startsWith("86")) {
                cc = "00$cc"
            }
            fullPhone = cc + phone
        }

        return fullPhone
    }


    /**
     * Sends the normalized country code, the phone as typed and the already hashed password. The
     * outcome arrives only through loginResult, and every state posted here carries retryCount 5.
     */
    fun loginWithPassword(inputPhoneNumber : String, passwordMd5 : String, otherParam: Map<String, String>) {
        val cc = normalizeCountryCode()
        val loginConfig = LoginHelper.loginSupportConfig.accountLoginConfig
        loginRepository.loginByPassword(cc, inputPhoneNumber, passwordMd5, otherParam,object :
            AuthCallback {
            override fun onAuthResult(authData : AuthData?) {

                // A reply without a sessionId counts as a failed login even though the call itself
                // returned. Here attemptCount -1 and an empty token set it apart from onFailure,
                // which carries the server code instead.
                if (null == authData?.sessionId) {
                    loginResult.postValue(AuthState().apply {
                        retryCount = 5
                        loggedIn = false
                        attemptCount = -1
                        token = ""
                    })
                } else {
                    loginResult.postValue(AuthState().apply {
                        retryCount = 5
                        loggedIn = true
                        this.authData = authData
                        token = authData.sessionId
                    })
                }
            }

            // In this branch token carries a readable error message looked up from the failure
            // code, not a session token.
            override fun onFailure(code: Int) {
                loginResult.postValue(AuthState().apply {
                    retryCount = 5
                    loggedIn = false
                    attemptCount = code
                    token = LoginRepository.getLoginErrorMessage( LoginApi.defaultValue, code )
                })
            }
        })
    }


    /**
     * @param mobile 手机号
     * @param extra 疑似已废弃
     */
    @JvmOverloads
    fun sendSmsCode(mobile: String, captchaParams: String?, extra: String? = null) {

        // The enable28236 flag picks one of two request formats, and the "== true" test treats a
        // null flag as off. This path sends the full phone built by buildFullPhone and treats
        // result 1 as success. The other path sends the area code and the number separately and
        // treats result 0 as success.
        if (SmsCustomConfig().enable28236 == true ){

            val smsMsg =  SmsMessage28236()
            smsMsg.verifyCodeType = "00"
            smsMsg.verifyCodeLength = SmsCustomConfig().verifyCodeLength
            smsMsg.sendType = 1
            smsMsg.sendTo = buildFullPhone(false, mobile)
            smsMsg.terminalType = SkyInitApi.config.getKeyAt(1)

            var tmp = "短信登录发验证码 terminalType: " + smsMsg.terminalType
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login",tmp)

            val cnSmsCId = SmsCustomConfig().smsTypeCn
            val enSmsCId = SmsCustomConfig().smsTypeEn
            // The Chinese template is used only when the app language is exactly "cn"; every other
            // language gets the English template.
            smsMsg.templateCode = if ( "cn" == LanguageSettings.language ) cnSmsCId else enSmsCId
            smsMsg.templateParams = "{verifycode}"
            smsMsg.captchaParams = captchaParams

            loginRepository.sendSmsCode(smsMsg, object : IRequestCall<Short> {
                override fun call(result: Short) {
                    val res = (result as Number).toShort()
                    if (res.toShort() == 1.toShort()) {

                        smsSendResult.postValue(VerifyState().apply {
                            isSuccess = true
                            phoneOrEmail = mobile
                        })
                    } else {
                        smsSendResult.postValue(VerifyState().apply {

                            var msg = ResourceUtils.getString2(LoginStrings.login_send_sms_or_email_verifycode_fail)
                            isSuccess = false
                            errorCode = res.toInt()
                            responseMsg  = msg
                            phoneOrEmail = mobile
                        })
                    }
                }

                // A transport error posts its error code together with the generic send-failure
                // text.
                override fun error(er: Int, serialNumber: Int) {
                    smsSendResult.postValue(VerifyState().apply {
                        var msg = ResourceUtils.getString2(LoginStrings.login_send_sms_or_email_verifycode_fail)
                        isSuccess = false
                        errorCode = er
                        responseMsg = msg
                        phoneOrEmail = mobile
                    })
                }
            })
        } else {

            val sendMessage = SendSMSMessage()
            // This request takes the area code on its own, so the number is sent without the
            // prefix that buildFullPhone would add.
            sendMessage.intAreaCode = normalizeCountryCode()
            sendMessage.sendTo = mobile
            sendMessage.terminalType = SkyInitApi.config.getKeyAt(1)
            sendMessage.verifyCodeLength = SmsCustomConfig().verifyCodeLength

            // keys and values are matched by position: captchaParams is added as a third pair only
            // when it is non-null, so both arrays always have the same length.
            if (captchaParams == null) {
                sendMessage.keys = arrayOf("templatecode", "content")
                val cnSmsCId = SmsCustomConfig().smsTypeCn
                val enSmsCId = SmsCustomConfig().smsTypeEn
                val cnContent = SmsCustomConfig().smsLoginContentCn
                val enContent = SmsCustomConfig().smsLoginContentEn
                sendMessage.values = arrayOf(
                    if ( "cn" == LanguageSettings.language ) cnSmsCId else enSmsCId,
                    if ( "cn" == LanguageSettings.language ) cnContent else enContent
                )
            } else {
                sendMessage.keys = arrayOf("templatecode", "content", "captchaParams")
                val cnSmsCId = SmsCustomConfig().smsTypeCn
                val enSmsCId = SmsCustomConfig().smsTypeEn
                val cnContent = SmsCustomConfig().smsLoginContentCn
                val enContent = SmsCustomConfig().smsLoginContentEn

                sendMessage.values = arrayOf(
                    if ( "cn" == LanguageSettings.language ) cnSmsCId else enSmsCId,
                    if ( "cn" == LanguageSettings.language ) cnContent else enContent,
                    captchaParams
                )
            }
            loginRepository.sendVerifySms(sendMessage, object : IRequestCall<Short> {
                override fun call(result: Short) {
                    val res = (result as Number).toShort()
                    // Here success is 0, not the 1 used by the other request format.
                    if (res.toShort() == 0.toShort()) {
                        smsSendResult.postValue(VerifyState().apply {
                            isSuccess = true
                            phoneOrEmail = mobile
                        })
                    } else {
                        smsSendResult.postValue(VerifyState().apply {
                            var msg = ResourceUtils.getString2(LoginStrings.login_send_sms_or_email_verifycode_fail)
                            isSuccess = false
                            errorCode = res.toInt()
                            responseMsg = msg
                            phoneOrEmail = mobile
                        })
                    }
                }

                override fun error(er: Int, serialNumber: Int) {
                    smsSendResult.postValue(VerifyState().apply {
                        // Unlike the other path, a transport error here posts an empty
                        // responseMsg, so an observer that shows responseMsg has no text to
                        // display.
                        var msg = ""
                        isSuccess = false
                        errorCode = er
                        responseMsg = msg
                        phoneOrEmail = mobile
                    })
                }
            })
        }
    }

    /**
     * Resets the password using the given ticket and the already hashed new password; the outcome
     * is reported only through resetPwdResult.
     */
    fun resetPassword(accountId : Long, ticket : String, pwdMd5 : String){
        val request = ResetPwdRequest()
        request.accountId = accountId
        request.ticket = ticket
        request.password =pwdMd5

        loginRepository.resetPassword(request, object : IRequestCall<BaseResponse> {
            override fun call(response: BaseResponse) {
                val baseResponse = response as BaseResponse
                LogUtils.log("重置密码 res= " + baseResponse.code + ", msg=" + baseResponse.message)
                val errorCode = baseResponse.code

                // Server code 0 means success, and the new hash is posted back in passwordMd5
                // along with the result. Any other code is posted unchanged as errorCode.
                if ( errorCode == 0){
                    resetPwdResult.postValue(VerifyState().apply {
                        isSuccess = true
                        passwordMd5 = pwdMd5
                    })
                } else {
                    resetPwdResult.postValue(VerifyState().apply {
                        this.errorCode = errorCode
                        isSuccess = false
                    })
                }
            }

            // A transport failure posts its own error code, which goes into the same errorCode
            // field as server codes.
            override fun error(er: Int, serialNumber: Int) {
                resetPwdResult.postValue(VerifyState().apply {
                    errorCode = er
                    isSuccess = false
                })
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        loginNavigator = null
    }

}
