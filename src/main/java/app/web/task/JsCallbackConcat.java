/*
 * Calls a JavaScript callback in the host WebView with the JSON data, passed as a string argument,
 * unless the activity is finishing.
 */
package app.web.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.login.util.LogUtil;

public final class JsCallbackConcat implements Runnable {
    public final WebBridgeDelegate host;
    public final String callbackName;
    public final JSONObject json;

    public JsCallbackConcat(WebBridgeDelegate host, String callbackName, JSONObject json) {
        this.host = host;
        this.callbackName = callbackName;
        this.json = json;
    }

    @Override
    public void run() {
        String jsonCallBack = callbackName;
        JSONObject callbackData = json;
        if (host.activity.isFinishing()) {
            return;
        }
        // Percent signs become %25 because a javascript: URL is percent-decoded before it runs.
        host.webView.loadUrl("javascript:" + callScript(jsonCallBack, callbackData.toString()).replace("%", "%25"));
        LogUtil.logDebug("BaseAdapterDelegate",
                "callWebCalback rtcJSinterface-cb:" + jsonCallBack + "/javascript:" + jsonCallBack + "('" + callbackData.toString() + "')");
    }

    /**
     * Builds a script that splits the dotted name and walks from window to the last part, then
     * calls it. For example "app.cb" becomes window.app.cb(a). Both values are JSON string
     * literals, so the callback receives text, not an object.
     */
    private static String callScript(String name, String argument) {
        return "(function(n,a){var t=window,p=n.split('.');"
                + "for(var i=0;i<p.length-1;i++){t=t[p[i]];}t[p[p.length-1]](a);})("
                + JSON.toJSONString(name) + "," + JSON.toJSONString(argument) + ")";
    }
}
