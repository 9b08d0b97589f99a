package app.login.request

import app.login3.AuthCallback
import com.selmetix.sky.loginhelper.data.AccountExistResponse
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.loginhelper.data.CheckVerifyCodeResponse
import com.selmetix.sky.loginhelper.data.MobileVerifyModel
import com.selmetix.sky.loginhelper.data.ResetPwdRequest
import com.selmetix.sky.loginhelper.data.ResetPwdSmsMessage
import com.selmetix.sky.loginhelper.data.ResetPwdVerifyRequest
import com.selmetix.sky.loginhelper.data.SendSMSMessage
import com.selmetix.sky.loginhelper.data.SmsMessage28236
import com.selmetix.sky.loginhelper.data.wx.ThirdResponse
import com.selmetix.sky.loginhelper.data.wx.WxBindingRequest
import com.selmetix.sky.protocol.processor.IRequestCall

/**
 * Login calls report through a nullable AuthCallback; the other requests report through an
 * IRequestCall typed by their response.
 */
interface LoginApi {

    companion object {
        const val defaultValue: Int = 0
    }

    /**
     * countryCode travels with account, and callback may be null.
     */
    fun loginByAccount(
        account: String,
        pwdMd5: String,
        countryCode: String,
        otherParams: Map<String, String?>,
        callback: AuthCallback?
    )

    fun checkAccountExist(account: String, countryCode: String, call: IRequestCall<AccountExistResponse>)
    fun loginByVisa(
        visaToken: String,
        userId: String,
        session: String,
        otherParams: Map<String, String?>,
        callback: AuthCallback?
    )

    /**
     * This and sendVerifySms report a bare Short rather than a response object.
     */
    fun sendSmsCode(sMSMessage: SmsMessage28236, call: IRequestCall<Short>)
    fun sendResetPwdSms(resetSmsMessage: ResetPwdSmsMessage, call: IRequestCall<BaseResponse>)

    fun verifyMobile(mobile: String, verifyCode: String, call: IRequestCall<MobileVerifyModel>)
    fun resetPassword(request: ResetPwdRequest, call: IRequestCall<BaseResponse>)
    fun sendVerifySms(sMSMessage: SendSMSMessage, call: IRequestCall<Short>)
    fun bindWeChat(bindingRequest: WxBindingRequest, call: IRequestCall<ThirdResponse>)
    fun verifyResetPwdCode(resetPwdRequest: ResetPwdVerifyRequest, call: IRequestCall<CheckVerifyCodeResponse>)

    /**
     * Unlike loginByVisa, this takes a countryCode and has no userId.
     */
    fun loginByYimei(
        yimeiToken: String,
        countryCode: String,
        session: String,
        otherParams: Map<String, String?>,
        callback: AuthCallback?
    )
    fun loginByThirdParty(platform: String, token: String, call: IRequestCall<ThirdResponse>)
}
