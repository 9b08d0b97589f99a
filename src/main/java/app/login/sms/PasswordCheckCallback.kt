/*
 * Adapts an HTTP callback to an IRequestCall by turning a password-strength JSON reply into a
 * BaseResponse passed to callback.call. Transport errors reach the receiver the same way. Unusable
 * replies get code -999 and a localized network-failure message, or an empty one if that lookup
 * throws.
 */
package app.login.sms

import android.content.Context
import app.globals.AppGlobals
import app.net.params.HttpUtil
import app.sky.util.JsonUtils
import app.sky.util.LogUtils
import app.client.sky.R
import com.alibaba.fastjson.JSONObject
import com.selmetix.sky.loginhelper.data.BaseResponse
import com.selmetix.sky.protocol.processor.IRequestCall
import okhttp3.Call

class PasswordCheckCallback(val callback: IRequestCall<in BaseResponse>)
    : HttpUtil.HttpCallback() {
    override fun onSuccess(response: Any?) {
        response as String
        LogUtils.log("checkPasswordStrength: response=$response")

        // The default message is looked up first so it can fill any missing field, so
        // {"result":true,"errorCode":3} yields (3, defaultMsg).
        val (errorCode: Int, errorMessage: String) = try {
            val context: Context = AppGlobals.context
            context.getString(R.string.network_connection_failed)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }.let { defaultMsg: String ->
            JsonUtils.parseJsonObject(response).let { it: JSONObject? ->
                if (it != null && it.getBooleanValue("result")) {
                    Pair(
                        it.getInteger("errorCode") ?: -999,
                        it.getString("errorMessage") ?: defaultMsg
                    )
                } else {
                    // This branch runs when parsing yields null or "result" is absent or false,
                    // whatever errorCode the body holds.
                    Pair(-999, defaultMsg)
                }
            }
        }

        callback.call(BaseResponse().apply {
            code = errorCode
            message = errorMessage
        })
    }

    /**
     * Transport failures go through call, not an error path, so the receiver only ever sees a
     * BaseResponse.
     */
    override fun onError(call: Call?, e: Exception?) {
        callback.call(BaseResponse().apply {
            code = -999
            message = try {
                val context: Context = AppGlobals.context
                context.getString(R.string.network_connection_failed)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        })
    }
}
