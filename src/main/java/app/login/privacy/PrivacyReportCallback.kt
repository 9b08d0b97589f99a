/*
 * Adapts a privacy request result to a DataCallback<Boolean>: a null response reports -1 through
 * onPositionChanged; otherwise onDataBound gets true only when retCode is 1.
 */
package app.login.privacy

import app.login.callback.DataCallback
import app.sky.util.LogUtils
import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class PrivacyReportCallback(val callback: DataCallback<Boolean>?) : IRequestCall<PrivacyResponse> {
    override fun call(`object`: PrivacyResponse?) {
        val privacyResponse = `object` as PrivacyResponse?
        if(privacyResponse == null){
            callback?.onPositionChanged(-1)
        } else{
            callback?.onDataBound(privacyResponse.retCode == 1.toShort())
            LogUtils.log("隐私协议：用户授权 - 上报成功 code = ${privacyResponse.retCode}")
        }
    }

    /**
     * Error codes pass straight through, and nothing runs when callback is null.
     */
    override fun error(errorCode: Int, serialNum: Int) {
        callback?.onPositionChanged(errorCode)
    }
}
