/*
 * Reports a request's outcome by posting a VerifyState to checkCodeResult: the server's code and
 * message on success, or code -999 with a network-failure text on error.
 */
package app.login.sms

import android.content.Context
import app.globals.AppGlobals
import app.core.module.account.login.state.VerifyState
import app.client.sky.R
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class BindResultCallback(val viewModel: LoginViewModel,
                         val token: String,
                         val extraInfo: String): IRequestCall<Any?> {
    override fun call(response: Any?) {
        // Any response that is not a BaseResponse throws ClassCastException here.
        response as BaseResponse
        viewModel.checkCodeResult.postValue(VerifyState().apply {
            errorCode = response.code
            responseMsg = (response.message)
            // The token and extraInfo given at construction travel with every success state.
            passwordMd5 = token
            ticket = extraInfo
        })
    }

    override fun error(errorCode: Int, serialNum: Int) {
        viewModel.checkCodeResult.postValue(VerifyState().apply {
            this.errorCode = -999
            // If the string lookup throws, the message falls back to empty.
            responseMsg = (try {
                val context: Context = AppGlobals.context
                context.getString(R.string.network_connection_failed)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            })
        })
    }
}
