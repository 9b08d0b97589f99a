/*
 * Calls a JavaScript callback in the host WebView unless the activity is finishing. The JSON is
 * first converted by JsonUtils.toJsArgument and then passed as a single-quoted string literal.
 */
package app.web.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.login.util.LogUtil;
import app.sky.util.JsonUtils;

public final class WebCallbackJson implements Runnable {
    public final WebBridgeDelegate host;
    public final String callbackName;
    public final JSONObject json;

    public WebCallbackJson(WebBridgeDelegate host, String callbackName, JSONObject json) {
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
        // The converted JSON goes between single quotes unchanged. Only the callback name's
        // literal has percent signs turned into %25 here.
        host.webView.loadUrl("javascript:" + callScript(jsonCallBack, "'" + JsonUtils.toJsArgument(callbackData) + "'"));
        LogUtil.logDebug("BaseAdapterDelegate",
                "callWebCalback rtcJSinterface-cb:" + jsonCallBack + "/javascript:" + jsonCallBack + "('" + callbackData.toString() + "')");
    }

    /**
     * The argument is inserted as raw script text, not re-encoded. A name such as "a.b" resolves
     * to window.a.b, which is then called with that argument.
     */
    private static String callScript(String name, String argument) {
        return "(function(n,a){var t=window,p=n.split('.');"
                + "for(var i=0;i<p.length-1;i++){t=t[p[i]];}t[p[p.length-1]](a);})("
                + JSON.toJSONString(name).replace("%", "%25") + "," + argument + ")";
    }
}
