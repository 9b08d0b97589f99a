package com.selmetix.percent.enterprise.web

import android.webkit.JavascriptInterface
import com.selmetix.lib.web.hybrid.HybridCommonInterface
import bridge.param.ParamKeys

/**
 * Class: [PercentJs]
 * 功能描述：Js与原生的业务交互可在这里实现
 *
 * 功能查询
 * 1. [makePhoneCall] 拨打电话
 *
 */
class PercentJs : HybridCommonInterface() {

    companion object {
        const val HYBRID_CALL = "hybrid_call"
    }

    /**
     * Exposed to page script through the WebView bridge.
     */
    @JavascriptInterface
    fun makePhoneCall(phoneNum: String, callback: String) {
        // Parameters map to ParamKeys.keys by position: phoneNum goes under KEYS[0] and callback
        // under KEYS[1], so KEYS needs at least two entries.
        val params = arrayOf(phoneNum, callback)
        val map = HashMap<String, String>()
        for (i in params.indices) {
            map[ParamKeys.keys[i]] = params[i]
        }
        handler.dispatchWithParams(HYBRID_CALL, map)
    }
}
