/*
 * Connects page JavaScript in an X5 web view to a native IShellDelegate, and sends results back by
 * loading javascript: URLs into the same view. Methods marked @JavascriptInterface are reachable
 * from page script once the bridge is registered, and the others are called by JsInterface. Every
 * path forwards to delegate, which is set after construction. While delegate is still null, a call
 * does nothing or returns 0. Asynchronous answers arrive through Callback objects, which call
 * invokeJsCallback with the function name the page supplied.
 */
package app.shell.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selmetix.shell.delegate.Callback;
import com.selmetix.shell.delegate.IShellDelegate;
import com.selmetix.shell.delegate.MethodCallback;
import com.selmetix.shell.model.ShareConfig;
import com.selmetix.shell.model.ShareInfo;
import com.selmetix.shell.share.ShareEntity;
import com.selmetix.webshellx5.x5.X5ShellWebView;

import app.sky.util.JsonUtils;

import java.util.HashMap;

/**
 * JavaScript与Native互相调用的注册方法及试下
 * 必须为public 不能static
 */

public class JsBridge {
    /**
     * Every javascript: URL the bridge builds is loaded here, so callbacks run in this view's
     * page.
     */
    public X5ShellWebView webView;
    /**
     * Assigned from outside after construction, and until then every forwarding method is a no-op.
     */
    public IShellDelegate delegate;
    public HashMap<String,MethodCallback> methodCallbacks=new HashMap<>();
    public JsBridge(X5ShellWebView webView) {
        this.webView = webView;
    }
    /**
     * Encodes the flag as a number. For jsFunction "onDone", true loads javascript:onDone(1) and
     * false loads javascript:onDone(0).
     */
    public static void invokeJsCallback(final JsBridge bridge, String jsFunction, boolean param) {
        String end ="(" +(param?1:0) + ")";
        bridge.webView.loadUrl("javascript:" + jsFunction + end);
    }
    @JavascriptInterface
    public int webSpeedRequest(int id, String data, String parameJson){
        // Returns the delegate's value, or 0 while no delegate is attached.
        return  delegate!=null?delegate.webSpeedRequest(id,data,parameJson):0;
    }
    @JavascriptInterface
    public void webSubscribe(int id, String data, String parameJson){
        if(delegate!=null){
            delegate.webSubscribe(id,data,parameJson);
        }
    }
    @JavascriptInterface
    public void webUnsubscribe(int id){
        if(delegate!=null){
            delegate.webUnsubscribe(id);
        }
    }
    @JavascriptInterface
    public int webSubscribeCreate(String sync) {
        return delegate != null?delegate.webSubscribeCreate(sync):0;
    }

    @JavascriptInterface
    public void webSbuscribeDestroy(int id){
        if(delegate!=null){
            delegate.webSbuscribeDestroy(id);
        }
    }



    /**
     * Both strings are parsed as JSON into ShareConfig and ShareInfo before the delegate sees
     * them, and the delegate's Boolean answer is relayed to callback as 1 or 0.
     */
    public void shareConfig(String shareConfigStr, String shareInfoStr, final String callback){
        ShareConfig shareConfig= JsonUtils.parseObject(shareConfigStr, ShareConfig.class);
        ShareInfo shareInfo= JsonUtils.parseObject(shareInfoStr, ShareInfo.class);
        final String cb=callback;
        if (delegate!=null){
            delegate.shareconfig(shareConfig, shareInfo, new Callback<Boolean>() {
                @Override
                public void callback(Boolean aBoolean) {
                    invokeJsCallback(JsBridge.this,cb,aBoolean.booleanValue());
                }
            });
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        if (delegate!= null) {
            delegate.closeWebView();
        }
    }
    @JavascriptInterface
    public void openWebView(boolean addToStack, String id, String realUrl) {
        if (delegate != null) {
            delegate.openWebView(addToStack, id,realUrl);
        }
    }

    /**
     * 分享到平台(根据具体平台做不同回调)
     *
     * @param platform 0 微信, 1 QQ, 2 新浪
     * @param jsonStr  分享的Json数据
     * @param callBack 回调JS方法
     */
    public void shareToPlatform(int platform, String jsonStr, String callBack) {
        // Both the payload and the callback name are required, because the callback name travels
        // inside the entity to whichever share handler runs.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(callBack)) {
            return;
        }
        ShareEntity shareEntity = JsonUtils.parseObject(jsonStr, ShareEntity.class);
        if (shareEntity == null) {
            return;
        }
        shareEntity.platform = platform;
        shareEntity.callBack = callBack;
        if (delegate != null) {
            // Codes 0, 1 and 2 select the three delegate share methods, and any other code leaves
            // the entity unused.
            switch (platform) {
                case 0:
                    delegate.wxshare(shareEntity);
                    break;
                case 1:
                    delegate.qqshare(shareEntity);
                    break;
                case 2:
                    delegate.sinashare(shareEntity);
                    break;
            }
        }
    }

    /**
     * 关闭弹窗并返回上一页面
     */
    public void popViewController() {
        if (delegate != null) {
            delegate.popvc2();
        }
    }
}
