/*
 * Adapts a string result into an auth-data result. On success the string is ignored and the
 * current auth data is read from the processor singleton. Both outcomes are posted to the UI
 * thread for the optional wrapped callback.
 */
package app.login.init

import app.login.request.ResultCallback
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData

class SkyAuthCallback(private val callback: ResultCallback<AuthData?>?) : ResultCallback<String> {
    override fun onFailure(errorCode: Int, msg: String) {
        ThreadUtils.runOnUiThread(FailureNotifier(callback, errorCode, msg))
    }

    override fun onSuccess(data: String) {
        val authData = SkyProcessor.Holder.INSTANCE.getAuthData()
        ThreadUtils.runOnUiThread(AuthSuccessTask(authData, callback))
    }
}
