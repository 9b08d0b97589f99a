/*
 * Calls a JavaScript callback in the host WebView with the JSON's toJSONString text as a string
 * argument, unless the activity is finishing.
 */
package app.web.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.login.util.LogUtil;

public final class WebCallbackJsonString implements Runnable {
    public final WebBridgeDelegate host;
    public final String callbackName;
    public final JSONObject json;

    public WebCallbackJsonString(WebBridgeDelegate host, String callbackName, JSONObject json) {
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
        // Percent signs in the whole script become %25 so the javascript: URL decoding restores
        // them before execution.
        host.webView.loadUrl("javascript:" + callScript(jsonCallBack, callbackData.toJSONString()).replace("%", "%25"));
        LogUtil.logDebug("BaseAdapterDelegate",
                "rtcJSinterface-cb:" + jsonCallBack + "/javascript:" + jsonCallBack + "('" + callbackData.toString() + "')");
    }

    /**
     * The name is split on dots and resolved from window, so "x.y" calls window.x.y. The argument
     * is JSON-quoted, so the callback receives a string to parse.
     */
    private static String callScript(String name, String argument) {
        return "(function(n,a){var t=window,p=n.split('.');"
                + "for(var i=0;i<p.length-1;i++){t=t[p[i]];}t[p[p.length-1]](a);})("
                + JSON.toJSONString(name) + "," + JSON.toJSONString(argument) + ")";
    }
}
