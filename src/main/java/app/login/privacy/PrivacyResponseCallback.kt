/*
 * Forwards a privacy response to a DataCallback unchanged. A null response reports -1 through
 * onPositionChanged, and a failed request reports its own error code there.
 */
package app.login.privacy

import app.login.callback.DataCallback
import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class PrivacyResponseCallback(val callback: DataCallback<PrivacyResponse>) : IRequestCall<PrivacyResponse> {
    override fun call(`object`: PrivacyResponse?) {
        val privacyResponse = `object` as PrivacyResponse?
        if(privacyResponse == null){
            callback.onPositionChanged(-1)
        } else{
            callback.onDataBound(privacyResponse)
        }
    }

    override fun error(errorCode: Int, serialNum: Int) {
        callback.onPositionChanged(errorCode)
    }
}
