/*
 * Reports a share outcome back to the page: the delegate passes success or failure, and this calls
 * the stored JavaScript function with 1 or 0.
 */
package app.shell.jsbridge;

import com.selmetix.shell.delegate.Callback;

public  class ShareCallback implements Callback<Boolean> {
    public final JsBridge bridge;
    public final String jsFunction;

    public ShareCallback(JsBridge b, String jsF) {
        this.bridge = b;
        this.jsFunction = jsF;
    }

    @Override
    public void callback(Boolean isSuccess) {
        JsBridge.invokeJsCallback(this.bridge, this.jsFunction, isSuccess.booleanValue());
    }
}
