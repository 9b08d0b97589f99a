/*
 * Posts the result of a mobile verification to viewModel.sendResult, treating retCode 1 as success
 * and any other value, or a transport error, as failure with the same verify-fail message.
 */
package app.login.sms

import app.core.module.account.login.state.VerifyState
import app.login.R
import app.text.StringUtils
import com.selmetix.sky.loginhelper.data.MobileVerifyModel
import com.selmetix.sky.protocol.processor.IRequestCall

internal class MobileVerifyCallback(
    private val viewModel: LoginViewModel,
    private val useEmail: Boolean,
    private val account: String,
) : IRequestCall<MobileVerifyModel> {
    override fun call(r: MobileVerifyModel?) {
        val response = r as MobileVerifyModel
        val code = response.retCode
        // Unlike most of these callbacks, success here is retCode 1 rather than 0, so a 0 falls
        // into the failure branch and is recorded as errorCode 0.
        if (code.toInt() == 1) {
            // The success state carries only the account string; no account id or ticket is taken
            // from this response.
            viewModel.sendResult.postValue(VerifyState().also {
                it.isSuccess = true
                it.errorCode = 0
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
                it.responseMsg = ""
            })
        } else {
            val state = VerifyState().also {
                it.isSuccess = false
                it.errorCode = code.toInt()
                it.isEmailMode = useEmail
                it.phoneOrEmail = account
            }
            StringUtils.postVerifyState(R.string.login_reset_pwd_verify_fail, state, viewModel.sendResult, state)
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        val state = VerifyState().also {
            it.isSuccess = false
            it.errorCode = errorCode
            it.isEmailMode = useEmail
            it.phoneOrEmail = account
        }
        StringUtils.postVerifyState(R.string.login_reset_pwd_verify_fail, state, viewModel.sendResult, state)
    }
}
