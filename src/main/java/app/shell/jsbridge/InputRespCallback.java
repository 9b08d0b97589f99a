/*
 * Hands an InputResp from the native side back to the page by serializing it to JSON and calling
 * the stored JavaScript function with that JSON as its single argument.
 */
package app.shell.jsbridge;

import android.text.TextUtils;

import com.selmetix.shell.delegate.Callback;
import com.selmetix.shell.model.InputResp;

import app.sky.util.JsonUtils;
import app.text.StringUtils;

public class InputRespCallback implements Callback<InputResp> {
    public final JsBridge bridge;

    public final String jsFunction;

    public InputRespCallback(JsBridge b, String jsF) {
        this.bridge = b;
        this.jsFunction = jsF;
    }

    @Override
    public void callback(InputResp inputResp) {
        JsBridge bridge = this.bridge;
        String jsFunction = this.jsFunction;
        String json = JsonUtils.toJsonString(inputResp);
        // 将结果以JSON参数回调给JS方法
        if (!TextUtils.isEmpty(jsFunction)) {
            // For a function name "onInput" the page receives javascript:onInput({...}), and an
            // empty or null name sends nothing at all.
            bridge.webView.loadUrl(StringUtils.joinFive("javascript:", jsFunction, "(", json, ")"));
        }
    }
}
