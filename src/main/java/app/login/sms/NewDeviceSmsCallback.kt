/*
 * Receives the reply to an SMS send for a new-device check and reports it through the given view
 * model's smsSendResult, the same field the view model's own SMS sends post to. Result 1 posts
 * success with a success message. Any other result writes a diagnostic line to the log and posts a
 * failure carrying that code. Every posted state copies phone and takes isEmailMode from
 * autoLogin.
 */
package app.login.sms

import app.core.module.account.login.state.VerifyState
import app.login.LoginStrings
import app.login.request.LoginRepository
import app.util2.ResourceUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.protocol.processor.IRequestCall

class NewDeviceSmsCallback(val viewModel: LoginViewModel, val phone: String, val resultToken: String?, val autoLogin : Boolean) :
    IRequestCall<Short> {

    override fun call(result: Short) {
        val res = (result as Number).toShort()
        // Success here is result 1, the same as the view model's configured SMS path.
        if ( res.toShort() == 1.toShort() ){

            viewModel.smsSendResult.postValue(VerifyState().apply {
                isSuccess = true
                errorCode = 0
                isEmailMode = autoLogin
                phoneOrEmail = phone
                responseMsg = ResourceUtils.getString2(LoginStrings.login_sms_send_success)
            })
        } else {

            // The log line lists the phone, the raw code, a short text chosen by code, and finally
            // resultToken.
            val sb = StringBuilder()
                .append("新设备验证失败: ")
                .append("phone=").append(phone).append(' ')
                .append("errorCode=").append(res).append(' ')
                .append("msg=")

            with(LoginRepository){
                // Several codes share one text, and any code not listed falls to the generic
                // send-failure text; this text goes only to the log, never to the posted state.
                when(res.toInt()){

                    0-> sb.append( "异常" )
                    4021-> sb.append( "接口调用超限，冷却一分钟" )
                    9999-> sb.append( "请求超时" )
                    401, 8, 9, 10 -> sb.append( "参数不正确" )

                    4011-> sb.append( "终端产品类型不能为空" )
                    4012-> sb.append( "业务区分标识不能为空" )
                    4013-> sb.append( "手机号不能为空" )
                    4014-> sb.append( "短信模板不能为空" )
                    4015-> sb.append( "短信模板参数不能为空" )
                    4016-> sb.append( "验证码长度错误" )

                    else -> sb.append( "发送短信失败" )
                }
            }

            sb .append(" resultToken=").append(resultToken)

            WLog2.log(SkyInitApi.context,WLog2.LogLevel.M_INFO,"sky_login",sb.toString())
            viewModel.smsSendResult.postValue(VerifyState().apply {
                isSuccess = false
                errorCode = res.toInt()
                isEmailMode = autoLogin
                phoneOrEmail = phone
                responseMsg = ResourceUtils.getString2(LoginStrings.login_send_sms_or_email_verifycode_fail)
            })
        }
    }

    /**
     * Whatever errorCode arrives, the posted state carries -9999, which sets transport errors
     * apart from the result codes handled in call.
     */
    override fun error(errorCode: Int, serialNumber: Int) {
        viewModel.smsSendResult.postValue(VerifyState().apply {
            isSuccess = false
            this.errorCode = -9999
            isEmailMode = autoLogin
            phoneOrEmail = phone
            responseMsg = ResourceUtils.getString2(LoginStrings.login_send_sms_or_email_verifycode_fail)
        })
    }
}
