/*
 * Exposes the page-facing JavaScript API, where each annotated method is a thin entry point that
 * forwards to the shared JsBridge and its delegate. The bridge must be assigned after
 * construction. While the bridge or its delegate is null, setters do nothing and getters return a
 * fixed default instead of failing. Share calls that carry a callback name go through JsBridge,
 * which later reports success to the page as 1 or 0. The two-argument useraction bypasses the
 * bridge and records tracking parameters directly.
 */
package app.shell.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.shell.model.ShareInfo;

import app.device.DeviceIds;
import app.sky.util.JsonUtils;
import app.useraction.task.FunctionIdRegistry;

import java.util.ArrayList;
import java.util.Iterator;

public class JsInterface {
    /**
     * Left null by the constructor and assigned from outside, and every method reads it once into
     * a local before checking it.
     */
    public JsBridge bridge;

    public JsInterface() {

    }

    @JavascriptInterface
    public void share(String shareInfoJson, final String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            ShareInfo shareInfo = JsonUtils.parseObject(shareInfoJson, ShareInfo.class);
            if (bridge.delegate != null) {
                // ShareCallback keeps the bridge and the function name, so the delegate's later
                // Boolean result reaches the page as jsFunction(1) or jsFunction(0).
                bridge.delegate.share(shareInfo, new ShareCallback(bridge, jsFunction));
            }
        }
    }

    @JavascriptInterface
    public void shareconfig(String param1, String param2, final String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            // The null delegate check happens inside JsBridge.shareConfig, so only the bridge is
            // tested here.
            bridge.shareConfig(param1, param2, jsFunction);
        }
    }
    @JavascriptInterface
    public void shellreq(String jumpMessage) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.shellreq(jumpMessage);
        }
    }

    @JavascriptInterface
    public String shell_Req(String jumpMessage) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.shell_Req(jumpMessage);
        }
        // The page gets an empty string, not null, when no delegate can answer.
        return "";
    }

    @JavascriptInterface
    public void rightmenu(String allPath) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.rightMenu(allPath);
        }
    }

    @JavascriptInterface
    public void useraction(String code) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            // This single-argument form passes no extra data to the delegate, while the
            // two-argument overload below tracks parameters itself.
            bridge.delegate.useraction(code, null);
        }
    }

    @JavascriptInterface
    public boolean getFundAuthStatus() {
        // Stays false when no bridge or delegate can answer.
        boolean isAuthed = false;
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            isAuthed = bridge.delegate.getFundAuthStatus();
        }
        return isAuthed;
    }

    @JavascriptInterface
    public void setFundAuthStatus(String fundStatus) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setFundAuthStatus(fundStatus);
        }
    }

    @JavascriptInterface
    public boolean getOpenFundStatus() {
        boolean openFundStatus = false;
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            openFundStatus = bridge.delegate.getOpenFundStatus();
        }
        return openFundStatus;
    }

    @JavascriptInterface
    public void setOpenFundStatus(String fundStatus) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setOpenFundStatus(fundStatus);
        }
    }

    @JavascriptInterface
    public String getUpDownColorSetting() {
        // Without a delegate the page receives the string "0", and otherwise gets the delegate's
        // value unchanged.
        String color = "0";
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            color = bridge.delegate.getUpDownColorSetting();
        }
        return color;
    }

    @JavascriptInterface
    public String getWDID() {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.getWDID();
        }
        // When no delegate is attached, this asks DeviceIds for a device id built from the
        // application instance instead.
        return DeviceIds.getOrCreateDeviceId(BaseApplication.instance);
    }

    @JavascriptInterface
    public void loadpicture(String allPath, String imageName) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            // Both the path and the image name must be non-empty, otherwise the request is dropped
            // without telling the page.
            boolean isAnyEmpty = TextUtils.isEmpty(allPath) || TextUtils.isEmpty(imageName);
            if (!isAnyEmpty) {
                if (bridge.delegate != null) {
                    bridge.delegate.loadPicture(allPath, imageName);
                }
            }
        }
    }

    @JavascriptInterface
    public void setpagetitle(String title) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setpagetitle(title);
        }
    }

    @JavascriptInterface
    public void setmultiplepagetitle(String pageTitle, String listTitle) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setmultiplepagetitle(pageTitle, listTitle);
        }
    }

    @JavascriptInterface
    public void openapp(String uri) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.openapp(uri);
        }
    }

    @JavascriptInterface
    public void qqshare(String shareJson, String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            // This passes platform code 1, sinashare passes 2 and wxshare passes 0, and
            // JsBridge.shareToPlatform dispatches on these values.
            bridge.shareToPlatform(1, shareJson, jsFunction);
        }
    }

    @JavascriptInterface
    public void sinashare(String shareJson, String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareToPlatform(2, shareJson, jsFunction);
        }
    }

    @JavascriptInterface
    public void wxshare(String shareJson, String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareToPlatform(0, shareJson, jsFunction);
        }
    }

    @JavascriptInterface
    public String getskin() {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.getskin();
        }
        // Unlike the other string getters, this one returns null rather than a default when
        // nothing can answer.
        return null;
    }

    @JavascriptInterface
    public void pagejump(String url) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.pagejump(url);
        }
    }

    @JavascriptInterface
    public void openwebview(String url) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.openwebview(url);
        }
    }

    @JavascriptInterface
    public void settoken(String token) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setToken(token);
        }
    }

    @JavascriptInterface
    public String gettoken() {
        // An empty string is returned when no delegate is attached.
        String str = "";
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            str = bridge.delegate.getToken();
        }
        return str;
    }

    @JavascriptInterface
    public String network() {
        // Reports "mobile" when no delegate is attached, and otherwise passes on the delegate's
        // answer.
        String str = "mobile";
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            str = bridge.delegate.network();
        }
        return str;
    }

    @JavascriptInterface
    public void popvc() {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            // The delegate check happens in JsBridge.popViewController, which calls the delegate's
            // popvc2.
            bridge.popViewController();
        }
    }

    @JavascriptInterface
    public boolean canopenapp(String uri) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.canopenapp(uri);
        }
        // Returns false when no bridge or delegate is attached.
        return false;
    }

    /**
     * Turns a flat JSON object into tracking parameters: each entry with a non-empty key and a
     * non-null value becomes a ParamItem holding the value's toString(). For {"a":1,"b":null} only
     * ("a","1") is kept.
     */
    @JavascriptInterface
    public void useraction(String id, String jsonStr) {
        JSONObject jsonObject;
        ArrayList<SkyUserAction.ParamItem> paramItems = new ArrayList();
        try{
            jsonObject = JsonUtils.parseJsonObject(jsonStr);
            // When the parser returns null, the loop is skipped and trackFunction still runs with
            // an empty parameter array.
            if (jsonObject != null) {
                Iterator<String>itr=jsonObject.keySet().iterator();
                while(itr.hasNext())
                {  String key=itr.next();
                    Object obj=jsonObject.get(key);

                    if (!TextUtils.isEmpty(key) && obj != null) {

                        SkyUserAction.ParamItem paramItem = new SkyUserAction.ParamItem(key, obj.toString());
                        paramItems.add(paramItem);
                    }
                }
            }
            SkyUserAction.ParamItem[] params = paramItems.toArray(new SkyUserAction.ParamItem[0]);
            // Any exception thrown while parsing or tracking is caught below, so no error reaches
            // the page's script.
            FunctionIdRegistry.trackFunction(id, params);
        } catch (Exception e) {

        }
    }
}
