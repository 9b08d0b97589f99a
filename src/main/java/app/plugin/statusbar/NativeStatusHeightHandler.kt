/*
 * Bridge handler for the web action getNativeStatusHeight. It takes the callback key from the
 * params and answers with a JSON object whose height is 0. Without a callback key it does nothing.
 */
package app.plugin.statusbar

import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import annotation.MethodAnnotation
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import app.web.task.WebBridgeDelegate

/**
 *状态栏高度处理类
 *
 */
@AutoService(HybridHandler::class)
class NativeStatusHeightHandler : HybridHandler() {
    @MethodAnnotation(action = "getNativeStatusHeight")
    fun getNativeStatusHeight(params: HashMap<String, String>) {

        val callbackKey = params[ParamKeys.keys[0]] ?: return
        val jsonData = JSONObject()
        jsonData["height"] = 0
        (getBridge() as WebBridgeDelegate).postJsonCallback(0, "", jsonData, callbackKey)
    }
}
