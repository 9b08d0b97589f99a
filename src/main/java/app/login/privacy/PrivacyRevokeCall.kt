/*
 * Turns a revoke response into DataCallback calls. A retCode of 1 reports true and any other code
 * reports false. A null response reports -1, and a request error reports its own code, both
 * through onPositionChanged.
 */
package app.login.privacy

import app.login.callback.DataCallback
import app.sky.util.LogUtils
import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class PrivacyRevokeCall(val callback: DataCallback<Boolean>?) : IRequestCall<PrivacyResponse> {
    override fun call(any: PrivacyResponse?) {
        val response = any as PrivacyResponse?
        if (response == null) {
            callback?.onPositionChanged(-1)
            return
        }
        callback?.onDataBound(response.retCode == 1.toShort())
        // The log line is written even when no callback was supplied.
        LogUtils.info("隐私协议：用户撤销授权 code = " + response.retCode)
    }

    override fun error(errorCode: Int, serialNum: Int) {
        callback?.onPositionChanged(errorCode)
    }
}
