/*
 * Declares the login and account-recovery calls. The login methods take an extra-parameter map and
 * report through a nullable AuthCallback. Lookup, SMS, verification, reset and binding calls
 * report through a nullable IRequestCall typed by their response. The interface fixes only
 * signatures and leaves transport and threading to implementations.
 */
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

interface LoginApi {

    companion object {
        /** The login type -1, "any": getLoginErrorMessage gives its text for every kind of login. */
        const val defaultValue: Int = -1
    }

    /**
     * areaCode travels with account, and callback may be null.
     */
    fun loginByPassword(
        areaCode: String,
        account: String,
        passwordMd5: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    )

    /**
     * terminalType and call may both be null.
     */
    fun checkAccountExist(account: String, terminalType: String?, call: IRequestCall<AccountExistResponse>?)
    fun loginByVisa(
        visaToken: String,
        userId: String,
        session: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    )

    /**
     * The result is a Short code rather than a response object; sendVerifySms uses the same type.
     */
    fun sendSmsCode(smsMessage: SmsMessage28236, call: IRequestCall<Short>?)
    fun sendResetPwdSms(smsMessage: ResetPwdSmsMessage, call: IRequestCall<BaseResponse>?)

    fun verifyMobile(receiveMobile: String, verifyCode: String, call: IRequestCall<MobileVerifyModel>?)
    fun resetPassword(request: ResetPwdRequest, call: IRequestCall<BaseResponse>?)
    fun sendVerifySms(smsMessage: SendSMSMessage, call: IRequestCall<Short>?)
    /**
     * The in-projection accepts a call typed for any supertype of ThirdResponse.
     */
    fun bindWeChat(bindingRequest: WxBindingRequest, call: IRequestCall<in ThirdResponse>?)
    fun verifyResetPwdCode(request: ResetPwdVerifyRequest, call: IRequestCall<CheckVerifyCodeResponse>?)

    /**
     * Login type 1: mobile and SMS code.
     */
    fun loginByVerifyCode(
        areaCode: String,
        verifyCode: String,
        mobile: String,
        otherParam: Map<String, String>,
        callback: AuthCallback?
    )
    /**
     * Unlike the other login methods, it takes no extra-parameter map and reports through
     * IRequestCall.
     */
    fun loginByThirdParty(appId: String, wxToken: String, call: IRequestCall<ThirdResponse>?)
}
