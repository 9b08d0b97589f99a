/*
 * Turns JSON request strings from web pages into a flat string map and routes them by the
 * "operate" key to hooks that a subclass implements. shell_Req parses the message and copies its
 * top-level fields as text. It then walks nested objects and arrays with the two getData
 * overloads, so leaf values are also reachable by their own key, and hands the map to execute.
 * execute answers getuserinfo and getsessionid directly. Otherwise it runs dispatchOperate, or
 * dispatchAction when no operate is present, on the UI thread, while returning a serialized
 * default ResultInfo at once. The remaining methods read and write status flags and the token in
 * PrefsHelper, or report display settings.
 */
package com.selmetix.shell.delegate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.init.config.CommonValue;
import com.selmetix.log.log1.Logger;
import shell.model.ActionInfo;
import shell.model.ActionParamInfo;
import shell.model.ResultInfo;
import com.selmetix.shell.protocol.IOperate;
import com.selmetix.shell.protocol.IShellProtocol;
import com.selmetix.shell.share.ShareEntity;
import com.selmetix.sky.SkyProcessor;

import app.res.SessionKeys;
import app.sky.util.JsonUtils;
import app.util2.PrefsHelper;
import app.device.DeviceIds;
import app.login.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Subclasses supply the page-facing actions (jumps, login, dialogs, navigation) as the abstract
 * methods that dispatchOperate calls.
 */
@Deprecated
public abstract class ShellDelegate implements IShellDelegate,
        IShellProtocol, IOperate {

    /**
     * Visits each array element and recurses into nested arrays and objects. Plain values inside
     * an array are skipped because they have no key to store under.
     */
    private void getData(Map<String, String> map, JSONArray jsonArray) throws JSONException {
        if (map == null || jsonArray == null) {
            return;
        }

        for (Object obj : jsonArray) {
            if (obj instanceof JSONArray) {
                getData(map, (JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                getData(map, (JSONObject) obj);
            }
        }
    }

    public static <T> List<T> parseArray(String string, Class<T> classType) {
        return JsonUtils.parseList(string, classType);
    }

    public static <T> T parseObject(String string, Class<T> classType) {
        return JsonUtils.parseObject(string, classType);
    }

    /**
     * Handles requests without an operate key and is called from execute with the action, reqId
     * and param entries. This default does nothing and returns an empty string.
     */
    public String dispatchAction(String sessionId, String reqId, String postData) {
        return "";
    }

    /**
     * Matches operate case-sensitively against fixed names, and anything unmatched goes to
     * extraOperate. Results reach the page through the callback names passed along, since the
     * return value is always empty.
     */
    public String dispatchOperate(String operate, HashMap<String, String> respMap) {
        if ("pagejump".equals(operate) || "pagejumpnew".equals(operate)) {
            // data is parsed as JSON, and its functionid and id fields become the jump target. A
            // missing field yields null from getJsonString, and any exception is printed and the
            // jump skipped.
            try {
                String data = respMap.get("data");
                JSONObject jsonObject = JsonUtils.parseJsonObject(data);
                String functionId = getJsonString("functionid", jsonObject);
                String windCode = getJsonString("id", jsonObject);
                jumpPage(functionId, windCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("login".equals(operate)) {
            login(respMap.get("callback"));
        } else if ("getskydata".equals(operate)) {
            getSkyData(respMap.get("cmdcode"), respMap.get("inputparam"), respMap.get("callback"));
        } else if ("getinfo".equals(operate)) {
            getInfo(respMap.get("keys"), respMap.get("callback"));
        } else if ("useraction".equals(operate)) {
            // data is first read as one ActionInfo carrying its own action id and params. Only
            // when that gives null is data read as a list of ActionParamInfo, with the action id
            // taken from the separate actionid entry.
            String actionData = respMap.get("data");
            ActionInfo actionInfo = JsonUtils.parseObject(actionData, ActionInfo.class);
            if (actionInfo != null) {
                useraction(actionInfo.getActionid(), actionInfo.getParams());
            } else {
                List<ActionParamInfo> actionParamInfos = parseArray(respMap.get("data"), ActionParamInfo.class);
                String actionId = respMap.get("actionid");
                useraction(actionId, actionParamInfos);
            }
        } else if ("msgalert".equals(operate)) {
            alertDialog(respMap.get("msg"));
        } else if ("popvc".equals(operate)) {
            popvc();
        } else if ("back".equals(operate) || "skip".equals(operate)) {
            back();
        } else if ("close".equals(operate)) {
            close();
        } else if ("show_image_browser".equals(operate)) {
            openImageBrowser(respMap.get("data"));
        } else if ("getterminalinfo".equals(operate)) {
            getTerminalInfo(respMap.get("callback"));
        } else if ("showNoticeDetail".equals(operate)) {
            showNoticeDetail(respMap.get("webflag"), respMap.get("id"), respMap.get("url"), respMap.get("windcode"));
        } else if ("setWebViewHeight".equals(operate)) {
            setWebViewHeight(respMap.get("height"));
        } else {
            extraOperate(operate, respMap);
        }
        return "";
    }

    /**
     * The reply is built before anything runs. So for every operate other than getuserinfo and
     * getsessionid, the caller gets a default ResultInfo as JSON regardless of how the dispatched
     * action ends.
     */
    public String execute(HashMap<String, String> respMap) {
        String operate = respMap.get("operate");
        ResultInfo resultInfo = new ResultInfo();
        final String okData = JSON.toJSONString(resultInfo);

        Logger.INSTANCE.d("getUserInfo","operate====="+operate);
        if (!TextUtils.isEmpty(operate)) {
            // These two operates are answered synchronously on the calling thread; all others are
            // deferred.
            if ("getuserinfo".equals(operate)) {
                Logger.INSTANCE.d("getUserInfo","UserInfo=====" + getUserInfo());
                return getUserInfo();
            }

            if ("getsessionid".equals(operate)) {
                return getSessionId();
            }
        }

        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(operate)) {
                    // 直接传递操作指令
                    dispatchOperate(operate, respMap);
                } else {
                    dispatchAction(respMap.get("action"), respMap.get("reqId"), respMap.get("param"));
                }
            }
        };
        // Work is handed to the UI thread, so when execute is called from another thread the
        // action may finish after the reply has been returned.
        ThreadUtils.runOnUiThread(action);
        return okData;
    }

    /**
     * 此方法仅供扩展使用，应用方可覆盖使用，实现自定义的js方法定制;
     * extraOperate(operate,respMap.get("data"),respMap.get("callback"));
     */
    public abstract void extraOperate(String operate, String data, String callback);

    /**
     * 此方法仅供扩展使用，应用方可覆盖使用，实现自定义的js方法定制,默认实现调用 extraOperate(String operate, String data, String
     * callback)
     */
    public void extraOperate(String operate, HashMap<String, String> respMap) {
        // Does nothing when either argument is null; otherwise only the data and callback entries
        // reach the three-argument hook.
        if (operate != null && respMap != null) {
            extraOperate(operate, respMap.get("data"), respMap.get("callback"));
        }
    }

    /**
     * 获取授权AM的相关信息
     */
    @Override
    public String getAuthAMInfo() {
        // Stays empty when the authorisation data cannot be read or serialized, since any
        // exception is caught and printed.
        String data = "";
        try {
            data = JsonUtils.toJson(SkyProcessor.Holder.INSTANCE.getAuthData().AMInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public abstract void getInfo(String key, String callback);

    /**
     * 基金授权状态（true 已授权， false 未授权）
     */
    @Override
    public boolean getFundAuthStatus() {
        // Only the exact stored value "1" means authorised. A missing key defaults to "0", and any
        // other text also gives false.
        String fundStatus = PrefsHelper.getInstance().getString(SessionKeys.getAuthStatusKey(), "0");
        if (TextUtils.equals(fundStatus, "0")) {
            return false;
        }else if (TextUtils.equals(fundStatus, "1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 基金开户状态（true 已开户， false 未开户）
     */
    @Override
    public boolean getOpenFundStatus() {
        // Same rule as getFundAuthStatus, applied to the open-account key: only "1" returns true.
        String fundStatus = PrefsHelper.getInstance().getString(SessionKeys.getOpenStatusKey(), "0");
        if (TextUtils.equals(fundStatus, "0")) {
            return false;
        }else if (TextUtils.equals(fundStatus, "1")) {
            return true;
        } else {
            return false;
        }
    }

    public abstract String getSessionId();

    public abstract void getSkyData(String code, String param, String callback);

    /**
     * Returns null when the key or object is null, when the key is absent, or when reading it
     * throws.
     */
    public String getJsonString(String key, JSONObject jsonObject) {
        if (key != null && jsonObject != null) {
            if (jsonObject.containsKey(key)) {
                try {
                    return jsonObject.getString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns def in the same cases; for example, getJsonInt("height", obj, 0) with no height key
     * gives 0.
     */
    public int getJsonInt(String key, JSONObject jsonObject, int def) {
        if (key != null && jsonObject != null) {
            if (jsonObject.containsKey(key)) {
                try {
                    return jsonObject.getIntValue(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return def;
    }

    @Override
    public String getToken() {
        // Reads the value that setToken stores under the session id key, returning an empty string
        // when nothing has been stored.
        return PrefsHelper.getInstance().getString(SessionKeys.getSessionIdKey(), "");
    }

    public abstract void getTerminalInfo(String callback);

    public abstract String getUserInfo();


    /**
     * 返回红涨绿跌还是绿涨红跌 0 为红涨绿跌 1为绿涨红跌
     */
    @Override
    public String getUpDownColorSetting() {
        final CommonValue.ColorType colorType = CommonValue.colorType;
        // Every colour type other than RED_RISE_GREEN_DECLINE is reported as "1".
        return (colorType == CommonValue.ColorType.RED_RISE_GREEN_DECLINE) ? "0" : "1";
    }

    @Override
    public String getWDID() {
        return DeviceIds.getOrCreateDeviceId(BaseApplication.instance);
    }

    /**
     * Any style other than STYLE_WHITE is reported as "black".
     */
    @Override
    public String getskin() {
        // 获取皮肤白天/夜间 返回white为白天 black 为夜间
        return CommonValue.styleType == CommonValue.StyleType.STYLE_WHITE ? "white" : "black";
    }

    @Override
    public void setFundAuthStatus(String fundStatus) {
        PrefsHelper.getInstance().putString(SessionKeys.getAuthStatusKey(), fundStatus);
    }

    @Override
    public void setOpenFundStatus(String fundStatus) {
        PrefsHelper.getInstance().putString(SessionKeys.getOpenStatusKey(), fundStatus);
    }

    @Override
    public void setToken(String token) {
        PrefsHelper.getInstance().putString(SessionKeys.getSessionIdKey(), token);
    }

    public abstract void jumpPage(String functionId, String windCode, String data);

    @Override
    public void loadPicture(String allPath, String imageName) {
    }

    /**
     * 调起登录页面
     */
    public abstract void login(String callback);

    @Override
    public String network() {
        // Always reports "mobile"; connectivity is not checked.
        return "mobile";
    }

    public abstract void openImageBrowser(String data);

    public abstract void popvc();

    @Override
    public void qqshare(ShareEntity shareEntity) {

    }

    @Override
    public void requestGps(String s) {

    }

    @Override
    public void rightMenu(String allPath) {
    }

    /**
     * 设置资讯详情页面webview的高度
     */
    public abstract void setWebViewHeight(String height);

    /**
     * 资讯详情点击页面等调用，进行详情页展示
     */
    public abstract void showNoticeDetail(String jumpType, String docId, String appendUrl, String titlename);

    @Override
    public void sinashare(ShareEntity shareEntity) {

    }

    @Override
    public String shell_Req(String jumpMessage) {
        // 先从json串中拼出来需要的字段
        LogUtil.logDebug("shelldev","jumpMessage:" + jumpMessage);
        // The map is filled in two passes: first every non-null top-level value as text, then
        // getData adds leaf values of nested objects and arrays under their own keys, overwriting
        // same-named entries. For {"operate":"pagejump","data":{"functionid":"F1","id":"X"}}, the
        // map ends with operate, data as JSON text, functionid F1 and id X.
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject json;
        try {
            json = JsonUtils.parseJsonObject(jumpMessage);
            if (json != null) {
                for (String key : json.keySet()) {
                    if (json.get(key) != null) {
                        // String concatenation turns nested objects and arrays into their JSON
                        // text.
                        map.put(key, json.get(key) + "");
                    }
                }
            }
            getData(map, json);

        } catch (Exception e) {
            // A parse failure keeps whatever entries were added so far; without an operate entry
            // the method then returns an empty string.
            e.printStackTrace();
        }
        String osName = map.containsKey("operate") ? map.get("operate") : null;
        String functionId = map.containsKey("functionid") ? map.get("functionid") : null;
        String subfunctionId = map.containsKey("subfunctionid") ? map.get("subfunctionid") : null;
        // The target id prefers windcode, then id, then docId.
        String windCode = map.containsKey("windcode") ? map
                .get("windcode") : (map.containsKey("id") ? map.get("id")
                : map.containsKey("docId") ? map.get("docId") : null);

        if (TextUtils.isEmpty(osName)) {
            return "";
        }
        map.put("operate", osName);
        // When both function id and target are known, data is rebuilt from them and replaces any
        // data entry from the message; in the example it becomes {"functionid":"F1","id":"X"}.
        // With subfunctionid S, the closing brace is cut off and ,"subfunctionid":"S"} is
        // appended.
        if (!TextUtils.isEmpty(functionId) && !TextUtils.isEmpty(windCode)) {
            String defaultData = "{\"functionid\":\"" + functionId + "\",\"id\":\"" + windCode + "\"}";
            String data = !TextUtils.isEmpty(subfunctionId) ? defaultData.substring(0, defaultData
                    .length() - 1) + ",\"subfunctionid\":\"" + subfunctionId + "\"}" : defaultData;
            map.put("data", data);
        }
        // execute does the dispatch, and its result is what the page receives.
        return execute(map);
    }

    @Override
    public String shellreq(String jumpMessage) {
        // Same entry point under a second name.
        return shell_Req(jumpMessage);
    }

    /**
     * Decides how to descend from the text form of each value. Text starting with [ and ending
     * with ] is parsed as an array, text in { and } as an object, and anything else is stored
     * under its key. Keys holding containers are not stored here, only their leaves, and when a
     * key repeats at different depths the last one visited wins.
     */
    private void getData(Map<String, String> dataMap, JSONObject jsonObject) throws JSONException {
        if (dataMap == null || jsonObject == null) {
            return;
        }

        for ( String key : jsonObject.keySet()) {
            String value = jsonObject.getString(key);
            // Null values are skipped, so they never overwrite an existing entry.
            if (value == null) {
                continue;
            }
            if (value.startsWith("[") && value.endsWith("]")) {
                // json 数组
                getData(dataMap, JsonUtils.parseArray(value));
            } else if (value.startsWith("{") && value.endsWith("}")) {
                // json 对象
                getData(dataMap, JSON.parseObject(value));
            } else {
                // value 值
                dataMap.put(key, value);
            }
        }
    }

    public abstract void alertDialog(String content);

    public abstract void back();

    public abstract void userAction(String actoinId, List<ActionParamInfo> list);

    @Override
    public void wxshare(ShareEntity shareEntity) {
    }

    public abstract void close();

}
