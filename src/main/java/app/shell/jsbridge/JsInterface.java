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
    public JsBridge bridge;

    public JsInterface() {

    }

    @JavascriptInterface
    public void share(String paramString, final String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            ShareInfo shareInfo = JsonUtils.parseObject(paramString, ShareInfo.class);
            if (bridge.delegate != null) {
                bridge.delegate.share(shareInfo, new ShareCallback(bridge, jsFunction));
            }
        }
    }

    @JavascriptInterface
    public void shareconfig(String param1, String param2, final String jsFunction) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareConfig(param1, param2, jsFunction);
        }
    }
    @JavascriptInterface
    public void shellreq(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.shellreq(paramString);
        }
    }

    @JavascriptInterface
    public String shell_Req(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.shell_Req(paramString);
        }
        return "";
    }

    @JavascriptInterface
    public void rightmenu(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.rightMenu(paramString);
        }
    }

    @JavascriptInterface
    public void useraction(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.useraction(paramString, null);
        }
    }

    @JavascriptInterface
    public boolean getFundAuthStatus() {
        boolean isAuthed = false;
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            isAuthed = bridge.delegate.getFundAuthStatus();
        }
        return isAuthed;
    }

    @JavascriptInterface
    public void setFundAuthStatus(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setFundAuthStatus(paramString);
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
    public void setOpenFundStatus(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setOpenFundStatus(paramString);
        }
    }

    @JavascriptInterface
    public String getUpDownColorSetting() {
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
        return DeviceIds.getOrCreateDeviceId(BaseApplication.instance);
    }

    @JavascriptInterface
    public void loadpicture(String paramString1, String paramString2) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            boolean isStrNE = TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2);
            if (!isStrNE) {
                if (bridge.delegate != null) {
                    bridge.delegate.loadPicture(paramString1, paramString2);
                }
            }
        }
    }

    @JavascriptInterface
    public void setpagetitle(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setpagetitle(paramString);
        }
    }

    @JavascriptInterface
    public void setmultiplepagetitle(String paramString1, String paramString2) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setmultiplepagetitle(paramString1, paramString2);
        }
    }

    @JavascriptInterface
    public void openapp(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.openapp(paramString);
        }
    }

    @JavascriptInterface
    public void qqshare(String paramString1, String paramString2) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareToPlatform(1, paramString1, paramString2);
        }
    }

    @JavascriptInterface
    public void sinashare(String paramString1, String paramString2) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareToPlatform(2, paramString1, paramString2);
        }
    }

    @JavascriptInterface
    public void wxshare(String paramString1, String paramString2) {
        JsBridge bridge = this.bridge;
        if (bridge != null) {
            bridge.shareToPlatform(0, paramString1, paramString2);
        }
    }

    @JavascriptInterface
    public String getskin() {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.getskin();
        }
        return null;
    }

    @JavascriptInterface
    public void pagejump(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.pagejump(paramString);
        }
    }

    @JavascriptInterface
    public void openwebview(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.openwebview(paramString);
        }
    }

    @JavascriptInterface
    public void settoken(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            bridge.delegate.setToken(paramString);
        }
    }

    @JavascriptInterface
    public String gettoken() {
        String str = "";
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            str = bridge.delegate.getToken();
        }
        return str;
    }

    @JavascriptInterface
    public String network() {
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
            bridge.popViewController();
        }
    }

    @JavascriptInterface
    public boolean canopenapp(String paramString) {
        JsBridge bridge = this.bridge;
        if (bridge != null && bridge.delegate != null) {
            return bridge.delegate.canopenapp(paramString);
        }
        return false;
    }

    @JavascriptInterface
    public void useraction(String id, String jsonStr) {
        JSONObject jsonObject;
        ArrayList<SkyUserAction.ParamItem> paramItems = new ArrayList();
        try{
            jsonObject = JsonUtils.parseJsonObject(jsonStr);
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
            FunctionIdRegistry.trackFunction(id, params);
        } catch (Exception e) {

        }
    }
}
