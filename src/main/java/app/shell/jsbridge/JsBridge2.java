/*
 * Exposes native features to JavaScript running in a WebView, with each @JavascriptInterface
 * method forwarding the page's call to the JsBridge held in the public bridge field. A call takes
 * one of three routes: to bridge.delegate, to a MethodCallback looked up by a fixed string key in
 * bridge.methodCallbacks, or to a method on the bridge itself. The bridge field is the only shared
 * state. Until it is assigned, and for delegate routes until its delegate is set, calls do nothing
 * and getters return fixed defaults such as null, "", 0, "0" or true. Asynchronous answers go back
 * through a JavaScript callback name, which is wrapped with the bridge in InputRespCallback,
 * BoolCallback or ShareCallback, or handed to the registered MethodCallback.
 */
package app.shell.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.log.log2.WLog2;
import com.selmetix.shell.delegate.MethodCallback;
import shell.model.ActionParamInfo;
import com.selmetix.shell.model.InputReq;
import com.selmetix.shell.model.ShareInfo;
import com.selmetix.util.AppLanguageUtils;

import app.sky.util.JsonUtils;
import app.useraction.task.FunctionIdRegistry;
import app.device.DeviceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JavaScript 本地调用接口，通信方法集合
 */
public class JsBridge2  {

    /**
     * The owning bridge, which most methods need. Android calls JavaScript interface methods on a
     * WebView-owned background thread, not the main thread, so this field is read from that thread
     * while it is written from wherever the host sets it. It should be assigned before page script
     * starts calling in.
     */
    public JsBridge bridge;
    @JavascriptInterface
    public void log2file(String message){
        // The null check gates logging even though the write itself does not use the bridge, so
        // nothing is logged before a bridge is attached.
        if(bridge!=null){
            try {
                // Writes the page's message at M_INFO under a fixed tag, using the application
                // instance as context.
                WLog2.log(BaseApplication.instance, WLog2.LogLevel.M_INFO, "3CMeeting", message);
            } catch (Exception e) {
                // Failures are printed and swallowed, so the JavaScript caller never sees an
                // exception from logging.
                e.printStackTrace();
            }
        }
    }

    /**
     * 将 JSON 参数转换为埋点参数并上报
     * @param action  behavior Id
     * @param params JSON 参数
     */
    @JavascriptInterface
    public void useraction(String action, String params)
    {
        // Turns every entry of the JSON object into a ParamItem whose value is the entry's
        // toString(). Entries with an empty key or a null value are skipped. For example,
        // {"a":1,"b":null,"":"x"} yields a single item a="1".
        ArrayList<SkyUserAction.ParamItem> lst = new ArrayList<>();
        try {
            JSONObject obj = JsonUtils.parseJsonObject(params);
            // When parsing gives no object, the list stays empty and the action is still tracked
            // below, with zero parameters.
            if(obj!=null){
                for (String k : obj.keySet()) {
                    Object v = obj.get(k);
                    if(TextUtils.isEmpty(k)|| v==null){
                        continue;
                    }
                    SkyUserAction.ParamItem item = new SkyUserAction.ParamItem(k, v.toString());
                    lst.add(item);
                }
            }
            // Reports straight through FunctionIdRegistry rather than the delegate, so this
            // overload works even when bridge is null. Any exception during parsing or tracking is
            // dropped by the catch below.
            FunctionIdRegistry.trackFunction(action, lst.toArray(new SkyUserAction.ParamItem[0]));
        } catch (Exception e) {
            // 上报失败时忽略
        }
    }

    /**
     *  用户行为统计
     * @param action  behavior Id
     * @param params 参数
     */
    @JavascriptInterface
    public void useraction(String action, List<ActionParamInfo> params)
    {
        // Passes the parameter list to the delegate unchanged, with no filtering, unlike the JSON
        // overload above.
        if(bridge != null && bridge.delegate != null){
            bridge.delegate.useraction(action, params);
        }

    }

    /**
     *  用户行为统计（无参数）
     * @param action  behavior Id
     */
    @JavascriptInterface
    public void useraction(String action)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Sends null as the parameter list, so the delegate's useraction must accept null.
                bridge.delegate.useraction(action, null);
            }
        }
    }

    @JavascriptInterface
    public void minimumWebView(String open, String url) {
        if (bridge != null) {
            // Looks up the handler registered under "minimumWebView" and passes {open, url} in
            // that order. With no handler registered, the call is dropped silently.
            MethodCallback cb = bridge.methodCallbacks.get("minimumWebView");
            if (cb != null) {
                Object[] params = new Object[]{open, url};
                cb.command(params);
            }
        }
    }

    @JavascriptInterface
    public void popvc() {
        if (bridge != null) {
            // Asks the bridge itself, not the delegate, to pop the current view controller.
            bridge.popViewController();
        }
    }

    @JavascriptInterface
    public void poproot() {
        if (bridge != null) {
            // Performs the same step as popvc: a single bridge.popViewController() call.
            bridge.popViewController();
        }
    }

    /**
     * 打开一个web页面
     * @param aniType 进入方式
     * @param url 打开的链接
     * @param title 窗口标题
     */
    @JavascriptInterface
    public void openWebView(boolean aniType, String url, String title) {
        if (bridge != null) {
            // Handled by the bridge itself with animation flag, URL and title. The one-argument
            // openwebview below is a separate JavaScript method, because names are case-sensitive,
            // and it goes to the delegate instead.
            bridge.openWebView(aniType, url, title);
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        if (bridge != null) {
            bridge.closeWebView();
        }
    }


    @JavascriptInterface
    public void html_back() {
    }

    @JavascriptInterface
    public void html_exit() {
    }
    /**
     *  弹出一个对话框,让用户输入字符串(例如输入密码)
     */
    @JavascriptInterface
    public void input(String params, final String callback)
    {
        // Returns before parsing when there is no bridge, so the delegate never sees a request
        // that could not be answered.
        if(bridge == null) return;
        InputReq req = JsonUtils.parseObject(params, InputReq.class);
        if(bridge.delegate != null){
            // Returns at once; the delegate later answers through InputRespCallback, which keeps
            // the bridge and the page's callback name so the result can be sent back to that
            // JavaScript function.
            bridge.delegate.input(req,new InputRespCallback(bridge, callback));
        }
    }

    @JavascriptInterface
    public String localLanguage()
    {
        // Needs no bridge. Only two values are possible: any app language that is not English is
        // reported as "cn".
        return AppLanguageUtils.isEnglishLanguage() ? "en" : "cn";
    }

    @JavascriptInterface
    public void login(String appName) {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Takes the same path as openapp, passing appName unchanged to delegate.openapp.
                bridge.delegate.openapp(appName);
            }
        }
    }

    /**
     * 启动一个应用
     * @param appName 应用名称
     */
    @JavascriptInterface
    public void openapp(String appName)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                bridge.delegate.openapp(appName);
            }
        }
    }

    /**
     * 查询是否能打开指定的应用
     * @param appName 应用名称
     */
    @JavascriptInterface
    public boolean canopenapp(String appName)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.canopenapp(appName);
            }
        }
        // Reports false whenever no delegate is available to answer.
        return false;
    }

    /**
     * 打开一个网页
     * @param url http:// https://
     */
    @JavascriptInterface
    public void openwebview(String url)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards the URL unchecked; which schemes are accepted is left to the delegate.
                bridge.delegate.openwebview(url);
            }
        }
    }

    @JavascriptInterface
    public boolean isonymous()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.isonymous();
            }
        }

        // Defaults to true when there is no delegate, unlike the string getters, which default to
        // null.
        return true;
    }

    @JavascriptInterface
    public String getskin() {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.getskin();
            }
        }
        // Null tells the page that no skin could be read.
        return null;
    }

    @JavascriptInterface
    public String getuserid(){
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.getuserid();
            }
        }
        // Null when no delegate is available, as with the other user getters below.
        return null;
    }

    @JavascriptInterface
    public String getinfo(String keys) {

        if(bridge == null) return null;

        // Splits on commas without trimming. "a, b" becomes "a" and " b", and "a,,b" keeps an
        // empty middle key, while String.split drops trailing empties, so "a,b," becomes "a","b".
        // A null or empty keys string sends a null array to the delegate.
        String[] _keys = !TextUtils.isEmpty(keys) ? keys.split(",") : null;
        if (bridge.delegate != null) {
            Map<String, String> ret = bridge.delegate.getinfo(_keys);
            // A null map from the delegate reaches JavaScript as null rather than "{}".
            if(ret==null){
                return null;
            }
            // Serializes the map to a JSON object string, so {k=v} is returned as {"k":"v"}.
            return JsonUtils.toJsonString(ret);
        }
        return null;
    }

    @JavascriptInterface
    public String getsessionid()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns the delegate's session id, or null below when no delegate is available.
                return bridge.delegate.getsessionid();
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getphone()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns the delegate's phone value, or null when no delegate is available.
                return bridge.delegate.getphone();
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getportrait()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns the delegate's portrait value, or null when no delegate is available.
                return bridge.delegate.getportrait();
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getnickname()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns the delegate's nickname, or null when no delegate is available.
                return bridge.delegate.getnickname();
            }

        }
        return null;
    }

    @JavascriptInterface
    public String getdevicetoken()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns the delegate's device token, or null when no delegate is available.
                return bridge.delegate.getdevicetoken();
            }
        }
        return null;
    }

    @JavascriptInterface
    public void closeWeb() {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Goes to delegate.closeWeb, whereas closeWebView above goes to the bridge itself.
                bridge.delegate.closeWeb();
            }
        }
    }
    /**
     * 设置独立窗口的名称和标题
     * @param winName web的唯一标识
     * @param winTitle web窗口的标题
     */
    @JavascriptInterface
    public void setmultiplepagetitle(String winName, String winTitle) {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards the window id and title as given.
                bridge.delegate.setmultiplepagetitle(winName, winTitle);
            }
        }
    }

    @JavascriptInterface
    public String shellreq(String cmd)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.shellreq(cmd);
            }
        }
        // Defaults to an empty string, not null, when no delegate is available.
        return "";
    }

    @JavascriptInterface
    public String shell_Req(String cmd)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // A separate JavaScript entry from shellreq that maps to its own delegate method,
                // shell_Req.
                return bridge.delegate.shell_Req(cmd);
            }
        }
        return "";
    }

    /**
     * 获取本地数据
     * @param key String
     * @param flag String
     */
    @JavascriptInterface
    public String getData(String key, String flag)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.getData(key, flag);
            }
        }
        // Defaults to an empty string when no delegate is available.
        return "";
    }

    /**
     * 保存本地数据
     * @param key String
     * @param flag String
     * @param jsonString String json格式
     */
    @JavascriptInterface
    public int saveData(String key, String flag, String jsonString)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The int result comes from the delegate. When there is no delegate, 0 is returned
                // and the value is not stored.
                return bridge.delegate.saveData(key, flag, jsonString);
            }
        }
        return 0;
    }

    /**
     * 获取当前设备标识
     */
    @JavascriptInterface
    public String getWDID()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The delegate's id is preferred whenever a delegate is present.
                return bridge.delegate.getWDID();
            }else{
                // When there is no delegate, falls back to the id kept by DeviceIds for the
                // application.
                return DeviceIds.getOrCreateDeviceId(BaseApplication.instance);
            }

        }
        // The same fallback applies when there is no bridge at all, so this getter never depends
        // on the bridge being attached.
        return DeviceIds.getOrCreateDeviceId(BaseApplication.instance);
    }

    /**
     * 设置状态
     * @param type 状态类型
     * @param value 状态值
     */
    @JavascriptInterface
    public void setStatus(String type, String value)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                bridge.delegate.setStatus(type, value);
            }
        }
    }

    @JavascriptInterface
    public int isNetworkAvailable()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Availability is reported as an int; 0 is also the value returned when no
                // delegate is available.
                return bridge.delegate.isNetworkAvailable();
            }
        }
        return 0;
    }

    @JavascriptInterface
    public int isWifiAvailable()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Uses the same int convention as isNetworkAvailable, with 0 when no delegate is
                // available.
                return bridge.delegate.isWifiAvailable();
            }
        }
        return 0;
    }

    /**
     * 设置当前窗口主体颜色
     * @param color #FFFFFF
     */
    @JavascriptInterface
    public void setW3cThemeRGBColor(String color)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The color string is forwarded without parsing; its format is checked only by the
                // delegate.
                bridge.delegate.setW3cThemeRGBColor(color);
            }
        }
    }

    /**
     * 获取服务器文件下载的状态
     * @param fileName 文件名称
     * @param fileUrl 文件url地址
     */
    @JavascriptInterface
    public int getFileDownloadState(String fileName, String fileUrl)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Returns 0 below when no delegate is available to report a state.
                return bridge.delegate.getFileDownloadState(fileName, fileUrl);
            }
        }
        return 0;
    }

    /**
     * 下载服务器的文件（例如下载图片）
     * @param fileName 文件名称
     * @param fileUrl 文件URL地址
     */
    @JavascriptInterface
    public int addDownloadItemUrlWithDetail(String fileName, String fileUrl, String flag)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The flag is forwarded as well and is also the argument that getDownloadItemCount
                // takes.
                return bridge.delegate.addDownloadItemUrlWithDetail(fileName, fileUrl, flag);
            }
        }
        return 0;
    }

    @JavascriptInterface
    public int getDownloadItemCount(String flag)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Counts items for the given flag; 0 when no delegate is available.
                return bridge.delegate.getDownloadItemCount(flag);
            }
        }
        return 0;
    }

    @JavascriptInterface
    public void openDownloadList(){
        if (bridge != null) {
            if (bridge.delegate != null) {
                bridge.delegate.openDownloadList();
            }
        }
    }

    /**
     * 开启web资源视图订阅
     * @param url http URL地址
     * @return int
     */
    @JavascriptInterface
    public int webSubscribeCreate(String url)
    {
        if (bridge != null) {
            // Handled by the bridge itself. The returned int is the id the page later passes to
            // webSbuscribeDestroy, webUnsubscribe, webSubscribe and webSpeedRequest, and 0 is
            // returned when there is no bridge.
            return bridge.webSubscribeCreate(url);
        }
        return 0;
    }

    /**
     * 销毁web订阅
     * @param id int 订阅webId
     */
    @JavascriptInterface
    public void webSbuscribeDestroy(int id){
        if (bridge != null) {
            // The JavaScript-visible name is exactly webSbuscribeDestroy, so page scripts must
            // call it with that spelling.
            bridge.webSbuscribeDestroy(id);
        }
    }

    /**
     *  取消订阅
     * @param id int 订阅webview id
     */
    @JavascriptInterface
    public void webUnsubscribe(int id){
        if (bridge != null) {
            // Takes an id returned by webSubscribeCreate.
            bridge.webUnsubscribe(id);
        }
    }

    /**
     * 向web发送一条订阅消息
     * @param id int 订阅webview id
     * @param action String
     * @param args String
     */
    @JavascriptInterface
    public void webSubscribe(int id, String action,  String args)
    {
        if (bridge != null) {
            // Sends action and args to the subscription with the given id; the bridge does the
            // routing.
            bridge.webSubscribe(id, action, args);
        }
    }

    @JavascriptInterface
    public int webSpeedRequest(int id, String urlRequest, String args)
    {
        if (bridge != null) {
            // Issued through the bridge, while its counterpart webSpeedRequestDestroy below goes
            // through the delegate, so both objects must be present for a request to be created
            // and later torn down.
            return bridge.webSpeedRequest(id, urlRequest, args);
        }
        return 0;
    }

    @JavascriptInterface
    public void webSpeedRequestDestroy(int id)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Tears down through the delegate, not the bridge that created the request.
                bridge.delegate.webSpeedRequestDestroy(id);
            }
        }
    }

    /**
     * web分享配置
     */
    @JavascriptInterface
    public void shareconfig(String shareSubAppId, String isDefault, String index)
    {
        if (bridge != null) {
            // All three values arrive as strings and go to bridge.shareConfig without conversion.
            bridge.shareConfig(shareSubAppId, isDefault, index);
        }
    }

    /**
     *  获取设置中配置的涨跌颜色配置
     */
    @JavascriptInterface
    public String getUpDownColorSetting()
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                return bridge.delegate.getUpDownColorSetting();
            }
        }
        // Defaults to the string "0", not null, when no delegate is available.
        return "0";
    }

    /**
     * 自选股添加
     * @param data JSONObject，证券列表在 windcodeList 中
     */
    @JavascriptInterface
    public void addstocks(String data, final String callback)
    {
        // Returns before any parsing when there is no bridge, so the callback is never invoked in
        // that case.
        if(bridge == null)return;
        ArrayList<String> windcodeList = new ArrayList<>();
        try {
            JSONObject obj = JsonUtils.parseJsonObject(data);
            // A missing key or an unparsable body leaves the list empty, but the delegate is still
            // called below. Every element is stored through toString(), so
            // {"windcodeList":["a",1]} gives "a" and "1".
            if(obj != null && obj.containsKey("windcodeList")){
                JSONArray array = obj.getJSONArray("windcodeList");
                for (Object i : array) {
                    windcodeList.add(i.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bridge.delegate != null){
            // BoolCallback carries the bridge and the page's callback name, so the delegate's
            // boolean result can be returned to that JavaScript function.
            bridge.delegate.addstocks(windcodeList, new BoolCallback(bridge, callback));
        }
    }

    /**
     * 分享内容
     */
    @JavascriptInterface
    public void shareContent(int shareType,String newsEicode, int screen, String image)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Uses the four-argument delegate.share, which is separate from the
                // ShareInfo-based share at the end of this class.
                bridge.delegate.share(shareType, newsEicode, screen, image);
            }
        }
    }

    @JavascriptInterface
    public void registerMediaPlayerErrorCode(String key){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards the key unchanged to the delegate.
                bridge.delegate.registerMediaPlayerErrorCode(key);
            }
        }
    }

    /**
     * 添加日历提醒
     */
    @JavascriptInterface
    public void addToCalendar(String title, String fullStartTime, String fullEndTime,
                              String address, String notes, String daysInAdvance,
                              String recurrence, String timeZone)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // All times, reminder days, recurrence and time zone stay strings here; parsing
                // them is left to the delegate.
                bridge.delegate.addToCalendar(title, fullStartTime, fullEndTime, address, notes,
                        daysInAdvance, recurrence, timeZone);
            }
        }
    }


    /**
     * 删除添加过的事件提醒
     */
    @JavascriptInterface
    public void deleteFromCalendar(String title, String startTime)
    {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Identifies the event to delete by title and start time only.
                bridge.delegate.deleteFromCalendar(title, startTime);
            }
        }
    }

    @JavascriptInterface
    public void updateAudioPlayerLocationType(int type){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards the location type as given.
                bridge.delegate.updateAudioPlayerLocationType(type);
            }
        }
    }

    /**
     * 播放视频或音频
     */
    @JavascriptInterface
    public void startAudioPlayer(String acUrl, int acType){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Goes to the delegate, while startAudioPlayerNew below goes to the handler
                // registered under "startAudioPlayer".
                bridge.delegate.startAudioPlayer(acUrl, acType);
            }
        }

    }

    /**
     *  关闭视频或音频
     */
    @JavascriptInterface
    public void stopAudioPlayer(){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards to the delegate with no arguments.
                bridge.delegate.stopAudioPlayer();
            }
        }
    }

    /**
     * 打开pdf 文档
     * @param url http 地址
     */
    @JavascriptInterface
    public void pdfReader(String title, String url){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards title and URL unchanged.
                bridge.delegate.pdfReader(title, url);
            }
        }
    }

    @JavascriptInterface
    public void setAudioPlayerFrame(int height, int window){


        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards height and window as given.
                bridge.delegate.setAudioPlayerFrame(height, window);
            }
        }

    }


    /**
     * 获取通话状态
     */
    @JavascriptInterface
    public void getPhoneCallStatus(String callback){
        if (bridge != null) {
            // Each call-control method from here on looks up its handler by a fixed key and passes
            // the page's callback name as the only array element. The result arrives
            // asynchronously through that handler, so these methods return nothing.
            MethodCallback cb = bridge.methodCallbacks.get("getPhoneCallStatus");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 获取免提状态
     */
    @JavascriptInterface
    public void getHandsFreeStatus(String callback){
        if (bridge != null) {
            // The handler registered under "getHandsFreeStatus" receives the callback name at
            // index 0.
            MethodCallback cb = bridge.methodCallbacks.get("getHandsFreeStatus");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 关闭免提
     */
    @JavascriptInterface
    public void stopHandsFree(String callback){
        if (bridge != null) {
            // The handler registered under "stopHandsFree" receives the callback name at index 0.
            MethodCallback cb = bridge.methodCallbacks.get("stopHandsFree");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 开启免提
     */
    @JavascriptInterface
    public void startHandsFree(String callback){
        if (bridge != null) {
            // The handler registered under "startHandsFree" receives the callback name at index 0.
            MethodCallback cb = bridge.methodCallbacks.get("startHandsFree");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 获取当前音量大小
     */
    @JavascriptInterface
    public void getPhoneCallVolume(String callback){
        if (bridge != null) {
            // The handler registered under "getPhoneCallVolume" receives the callback name at
            // index 0.
            MethodCallback cb = bridge.methodCallbacks.get("getPhoneCallVolume");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 获取当前静音状态
     */
    @JavascriptInterface
    public void getMuteStatus(String callback){
        if (bridge != null) {
            // The handler registered under "getMuteStatus" receives the callback name at index 0.
            MethodCallback cb = bridge.methodCallbacks.get("getMuteStatus");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 设置静音
     */
    @JavascriptInterface
    public void startMute(String callback){
        if (bridge != null) {
            // The handler registered under "startMute" receives the callback name at index 0.
            MethodCallback cb = bridge.methodCallbacks.get("startMute");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 取消静音
     */
    @JavascriptInterface
    public void stopMute(String callback){
        if (bridge != null) {
            // The handler registered under "stopMute" receives the callback name at index 0.
            MethodCallback cb = bridge.methodCallbacks.get("stopMute");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 转接电话到pc端
     */
    @JavascriptInterface
    public void transToPC(String callback){
        if (bridge != null) {
            // The lookup key is "transToPc", which differs in case from the method name, so the
            // handler must be registered under exactly that key.
            MethodCallback cb = bridge.methodCallbacks.get("transToPc");
            if (cb != null) {
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 开始桌面共享
     */
    @JavascriptInterface
    public void launchDeskTopShare(String shareId, int width, int height, String params, String callback){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("launchDeskTopShare");
            if (cb != null) {
                // width and height are boxed to Integer, and the handler must read the five values
                // by position: shareId, width, height, params, callback.
                Object[] args = new Object[]{shareId, width, height, params, callback};
                cb.command(args);
            }
        }
    }

    /**
     * 结束桌面共享
     */
    @JavascriptInterface
    public void closeDeskTopShare(String callback){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("closeDeskTopShare");
            if (cb != null) {
                // The handler registered under "closeDeskTopShare" receives the callback name at
                // index 0.
                Object[] params = new Object[]{callback};
                cb.command(params);
            }
        }
    }

    /**
     * 发送sip注册信息
     */
    @JavascriptInterface
    public void sipRegister(String sipUrl,String username,String pwd,int timeout,String from,String to){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("sipRegister");
            if (cb != null) {
                // Passes six positional values with timeout boxed at index 3; no callback name is
                // sent, so any reply path is up to the handler.
                Object[] params = new Object[]{sipUrl,username,pwd,timeout,from,to};
                cb.command(params);
            }
        }
    }

    /**
     * 结束通话
     */
    @JavascriptInterface
    public void endCall(String avTypeStr){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("endCall");
            if (cb != null) {
                // Passes the media-type string alone at index 0.
                Object[] params = new Object[]{avTypeStr};
                cb.command(params);
            }
        }
    }

    /**
     * 取消呼叫
     */
    @JavascriptInterface
    public void sipCancel(String avTypeStr, String apiToken, String hospitalToken, int timeout, String ipStr, String portStr ){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("sipCancel");
            if (cb != null) {
                // Order matters to the handler: avTypeStr, apiToken, hospitalToken, timeout (boxed
                // Integer), ipStr, portStr.
                Object[] params = new Object[]{avTypeStr, apiToken ,hospitalToken,timeout,ipStr,portStr};
                cb.command(params);
            }
        }
    }

    /**
     * 创建媒体播放器
     */
    @JavascriptInterface
    public void createAudioPlayer(String mediaUrl,String title, String imgUrl,int isAudio, int width, int xy, String apiToken, int id, String channelName){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The delegate path. createAudioPlayerNew below instead uses the
                // "createAudioPlayer" handler and takes one extra argument.
                bridge.delegate.createAudioPlayer(mediaUrl, title, imgUrl, isAudio, width, xy, apiToken, id, channelName);
            }
        }
    }

    @JavascriptInterface
    public void createAudioPlayerNew(String mediaUrl,String title, String imgUrl,int isAudio, int width, int xy, String apiToken, String put, int id, String channelName){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("createAudioPlayer");
            if (cb != null) {
                // Ten positional values, with put inserted at index 7 between apiToken and id; the
                // handler registered under "createAudioPlayer" must expect this layout.
                Object[] params = new Object[]{mediaUrl,title, imgUrl,isAudio, width, xy, apiToken, put, id, channelName};
                cb.command(params);
            }
        }
    }

    /**
     * 视频 音频混合式播放器
     */
    @JavascriptInterface
    public void startAudioPlayerNew(String mediaUrl,String title,int isAudio){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("startAudioPlayer");
            if (cb != null) {
                // Uses the handler key "startAudioPlayer", not the method name, with mediaUrl,
                // title and isAudio in that order.
                Object[] params = new Object[]{mediaUrl,title,isAudio};
                cb.command(params);
            }
        }
    }

    /**
     * 停止正在播放的媒体
     */
    @JavascriptInterface
    public void stopMedia(String type){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards the type string as given.
                bridge.delegate.stopMedia(type);
            }
        }
    }

    @JavascriptInterface
    public void updateMediaType(String mediaUrl, String mediaType){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Forwards URL and type as given.
                bridge.delegate.updateMediaType(mediaUrl, mediaType);
            }
        }
    }

    @JavascriptInterface
    public void makeCall(String avType, String serverIp, String apiToken){
        if (bridge != null) {
            MethodCallback cb = bridge.methodCallbacks.get("makeCall");
            if (cb != null) {
                // The handler registered under "makeCall" receives avType, serverIp and apiToken
                // in that order.
                Object[] params = new Object[]{avType, serverIp,apiToken};
                cb.command(params);
            }
        }
    }

    /**
     * 播放远程媒体资源
     */
    @JavascriptInterface
    public void playMedia(String mediaUrl,String title,String content,String urlType,int mediaType){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // All five values go to the delegate unchanged.
                bridge.delegate.playMedia(mediaUrl, title, content, urlType, mediaType);
            }
        }
    }

    /**
     * 拨打指定号码
     * @param phoneNumber
     * @param comment
     */
    @JavascriptInterface
    public void tel(String phoneNumber, String comment){
        if (bridge != null) {
            if (bridge.delegate != null) {
                // The number is forwarded unchecked; placing the call is up to the delegate.
                bridge.delegate.tel(phoneNumber, comment);
            }
        }
    }

    @JavascriptInterface
    public void getContacts(int count) {
        if (bridge != null) {
            if (bridge.delegate != null) {
                // Nothing is returned here; any contact list must be delivered by the delegate
                // through its own path.
                bridge.delegate.getContacts(count);
            }
        }
    }

    @JavascriptInterface
    public void share(String params, final String callback)
    {
        if(bridge == null)return;
        // Parses the JSON into a ShareInfo; the delegate receives whatever the parse produces.
        ShareInfo shareInfo = JsonUtils.parseObject(params, ShareInfo.class);
        if(bridge.delegate != null){
            // ShareCallback keeps the bridge and the page's callback name so the outcome of the
            // share can be reported back to JavaScript.
            bridge.delegate.share(shareInfo,new ShareCallback(bridge, callback));
        }
    }

}
