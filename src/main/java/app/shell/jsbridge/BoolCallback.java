/*
 * Adapts a native Boolean result into a call of a named JavaScript function, passing 1 for true
 * and 0 for false through JsBridge.invokeJsCallback.
 */
package app.shell.jsbridge;

import com.selmetix.shell.delegate.Callback;

public class BoolCallback implements Callback<Boolean> {
    public final JsBridge bridge;
    public final String jsFunction;

    public BoolCallback(JsBridge bridge, String jsFunction) {
        this.bridge = bridge;
        this.jsFunction = jsFunction;
    }

    @Override
    public void callback(Boolean aBoolean) {
        JsBridge.invokeJsCallback(this.bridge, this.jsFunction, aBoolean.booleanValue());
    }
}
