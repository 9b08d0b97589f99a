/*
 * Handles the page's scan action by opening NewScanActivity and answering the page's callback.
 */
package app.scan

import android.content.Intent
import annotation.MethodAnnotation
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import app.web.task.WebBridgeDelegate
import com.google.auto.service.AutoService
import com.selmetix.qr.NewScanActivity

/**
 * js层发来的扫描指令拦截后的插件处理
 */
@AutoService(HybridHandler::class)
class ScanPlugin : HybridHandler() {

    @MethodAnnotation(action = "scan")
    fun scan(params: HashMap<String, String>) {
        val keys = ParamKeys.keys
        // Both keys must be present; if either is missing the method returns without posting any
        // callback, so the page gets no answer.
        if (params[keys[0]] == null) return
        val callbackId = params[keys[1]] ?: return
        // The code-0 callback is posted right after the activity starts, not when scanning
        // finishes.
        getActivity().startActivity(Intent(getActivity(), NewScanActivity::class.java))
        (getBridge() as WebBridgeDelegate).postCallback(
            0, "", "", callbackId
        )
    }

}
