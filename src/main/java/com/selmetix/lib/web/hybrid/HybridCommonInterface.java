/*
 * Exposes native actions to page JavaScript: once this object is registered with a WebView, each
 * @JavascriptInterface method can be called from the page, and on current Android only annotated
 * methods are visible. Almost every method does no work itself. It packs its string arguments with
 * ParamKeys.of and hands them to the handler inherited from WindJsInterface, tagged with one of
 * the action-name constants below, and the handler carries out the action. getData and saveData
 * are the exceptions: they read and write PrefsManager directly. WebView invokes these methods on
 * a background thread, not the UI thread, so anything done inline here must tolerate that.
 */
package com.selmetix.lib.web.hybrid;

import android.webkit.JavascriptInterface;

import app.config.PrefsManager;
import app.logging.Logs;
import app.text.StringUtils;
import bridge.param.ParamKeys;

import shell.jsintf.WindJsInterface;

/**
 * Each request reaches the handler as one of the string constants below plus its arguments.
 * Changing a constant's value changes the action name the handler receives, even if the Java name
 * stays the same. Several JS methods share one action with differing argument counts, so one
 * action can arrive with one or two arguments.
 */
public class HybridCommonInterface extends WindJsInterface {

    //================ js bridge ================
    public static final String HYBRID_TOAST = "hybrid_toast";
    public static final String HYBRID_OPEN_URL = "hybrid_open_url";
    public static final String HYBRID_LOGINOUT = "hybrid_loginout";
    public static final String HYBRID_REPORT_LOG = "report_log";
    public static final String HYBRID_SET_LANG = "HYBRID_SET_LANG";
    public static final String HYBRID_SEND_MESSAGE = "HYBRID_SEND_MESSAGE"; //发短信

    public static final String HYBRID_CHOOSE_FILE = "HYBRID_CHOOSE_FILE"; //分享文件功能
    public static final String HYBRID_AGREEMENT = "HYBRID_AGREEMENT";
    public static final String CALL_NATIVE = "call_native";
    public static final String GOTO_MAP_NAVIGATION = "GOTO_MAP_NAVIGATION";
    //==============================================
    public static final String ON_USER_LOGIN = "onUserLogin";
    public static final String EXIT_APP = "exit_app"; //退出APP
    public static final String GO_WORKBENCH = "GO_WORKBENCH";
    public static final String WEB_GO_BACK = "goBack";

    public static final String OPEN_AREA_CHOOSE = "openAreaChoose";
    public static final String HYBRID_OPEN_EMAIL = "open_email";
    public static final String JUMP_APP_DETAIL = "jumpAppDetail";
    public static final String GET_PHOTO = "get_photo";
    public static final String SCAN = "scan";
    public static final String GET_BOARD = "get_board"; //get_board
    public static final String SHOW_IMG_BY_NATIVE = "showImgByNative";

    public static final String OPEN_SETTING = "open_settings"; //open_settings
    public static final String OPEN_SHARE_BOX = "openSharedBox";
    public static final String GET_NATIVE_STATUS_HEIGHT = "getNativeStatusHeight";
    public static final String PASTEBOARD = "PASTEBOARD";

    public static final String GET_DEVICE_INFO = "get_device_info"; //get_device_info
    public static final String GET_GPS_COORDINATES = "get_gps_coordinates"; //get_gps_coordinates

    public static final String USER_ACTION_NEW = "userActionNew";
    public static final String OPEN_LOCAL_WEBVIEW = "openUrlByNativeWebview";
    public static final String GET_ALL_PERMISSIONS_AND_GRANTED = "getAuthorizedPermissions";
    //================ js bridge End ============
    public static final String GO_TO_GAUDMAP = "goToGaudMap"; //打开高德地图App
    public static final String HYBRID_ENABLE_SCREEN_SHOT = "HYBRID_ENABLE_SCREEN_SHOT"; //允许截屏
    public static final String HYBRID_DISABLE_SCREEN_SHOT = "HYBRID_DISABLE_SCREEN_SHOT"; // 不允许截屏

    public static final String HYBRID_WX_LOGIN = "HYBRID_WX_LOGIN";  //微信登录
    public static final String HYBRID_ONE_KEY_LOGIN = "hybrid_oneKeyLogin"; //一键登录
    public static final String HIDE_KEYBOARD = "hideKeyboard";
    public static final String USER_DELETE_ACCOUNT = "UserDeleteAccount";
    public static final String DOWNLOAD_PRIVACY_EXPORT_MANIFEST = "downUserPrivacyFile";

    public static final String HYBRID_STATUSBAR_COLOR = "hybrid_statusbar_color";

    @Override
    @JavascriptInterface
    public void tel(String number, String name) { //一定要滋瓷Js层传进来的2个参数
        // The two JS arguments are forwarded in order, number then name. callByNative sends to the
        // same CALL_NATIVE action with an empty second argument, so this action always carries two
        // values.
        getHandler().sendActionWithArgs(CALL_NATIVE, ParamKeys.of(number, name));
    }

    @JavascriptInterface
    public void onUserLogin(String id) {
        getHandler().sendActionWithArgs(ON_USER_LOGIN, ParamKeys.of(id));
    }

    @JavascriptInterface
    public void onUserLogout() {
        getHandler().sendAction(HYBRID_LOGINOUT);
    }

    @JavascriptInterface
    public void goWorkbench(String page, String msi) {
        getHandler().sendActionWithArgs(GO_WORKBENCH, ParamKeys.of(page, msi));
    }

    @JavascriptInterface
    public void openAreaChoose(String type, String cbk) {
        getHandler().sendActionWithArgs(OPEN_AREA_CHOOSE, ParamKeys.of(type, cbk));
    }

    @JavascriptInterface
    public void openEmail(String to, String title) {
        getHandler().sendActionWithArgs(HYBRID_OPEN_EMAIL, ParamKeys.of(to, title));
    }

    @JavascriptInterface
    public void emailByNative(String to) {
        // The title is padded with an empty string so HYBRID_OPEN_EMAIL always receives two
        // arguments, the same shape openEmail sends.
        getHandler().sendActionWithArgs(HYBRID_OPEN_EMAIL, ParamKeys.of(to, ""));
    }

    @JavascriptInterface
    public void gotoMap(String point, String type) {
        getHandler().sendActionWithArgs(GOTO_MAP_NAVIGATION, ParamKeys.of(point, type));
    }

    @JavascriptInterface
    public void copyToPasteboard(String text) {
        // copyToPasteboard and pasteboard both send PASTEBOARD with one argument; they differ only
        // in the name the page calls.
        getHandler().sendActionWithArgs(PASTEBOARD, ParamKeys.of(text));
    }


    @JavascriptInterface
    public void exitApp() { //退出APP
        // Uses the argument-carrying call with an empty argument list, whereas actions such as
        // goBack use sendAction with no argument list at all.
        getHandler().sendActionWithArgs(EXIT_APP, ParamKeys.of());
    }

    @JavascriptInterface
    public void consentAgreement() {
        getHandler().sendActionWithArgs(HYBRID_AGREEMENT, ParamKeys.of());
    }

    @JavascriptInterface
    public void showImgByNative(String url) {
        getHandler().sendActionWithArgs(SHOW_IMG_BY_NATIVE, ParamKeys.of(url));
    }

    @JavascriptInterface
    public void getBoard(String name) {
        getHandler().sendActionWithArgs(GET_BOARD, ParamKeys.of(name));
    }

    @JavascriptInterface
    public void pasteboard(String info) {
        getHandler().sendActionWithArgs(PASTEBOARD, ParamKeys.of(info));
    }

    @JavascriptInterface
    public void userActionNew(String event) {
        getHandler().sendActionWithArgs(USER_ACTION_NEW, ParamKeys.of(event));
    }

    @JavascriptInterface
    public void openSetting(String pkg) {
        // The JS call openSetting is delivered to the handler as the JUMP_APP_DETAIL action,
        // carrying the package name it was given.
        handler.sendActionWithArgs(JUMP_APP_DETAIL, ParamKeys.of(pkg));
    }

    @JavascriptInterface
    public void openSharedBox(String path) {
        handler.sendActionWithArgs(OPEN_SHARE_BOX, ParamKeys.of(path));
    }

    @JavascriptInterface
    public void getNativeStatusHeight(String type) {
        handler.sendActionWithArgs(GET_NATIVE_STATUS_HEIGHT, ParamKeys.of(type));
    }

    @JavascriptInterface
    public void getAuthorizedPermissions(String type){
        handler.sendActionWithArgs(GET_ALL_PERMISSIONS_AND_GRANTED, ParamKeys.of(type));
    }

    @JavascriptInterface
    public void getDeviceInfo(String cbk) {
        // The callback name is forwarded untouched. Because this method returns void, any device
        // data must reach the page by another route than this return.
        getHandler().sendActionWithArgs(GET_DEVICE_INFO, ParamKeys.of(cbk));
    }

    @JavascriptInterface
    public void getContacts(int requestMode) {
        //Does nothing
    }

    @JavascriptInterface
    public void chooseShareFile(String filter, String cb) {
        // The filter and callback strings are passed through unchanged, in that order.
        getHandler().sendActionWithArgs(HYBRID_CHOOSE_FILE, ParamKeys.of(filter, cb));
    }

    @JavascriptInterface
    public void getGPSCoordinates(String cbk) {
        // As with getDeviceInfo, the result cannot come back through this void method, so only the
        // callback name is passed along.
        getHandler().sendActionWithArgs(GET_GPS_COORDINATES, ParamKeys.of(cbk));
    }

    @JavascriptInterface
    public void goToGaudMap(String params) {
        getHandler().sendActionWithArgs(GO_TO_GAUDMAP, ParamKeys.of(params));
    }

    @JavascriptInterface
    public void goBack() {
        getHandler().sendAction(WEB_GO_BACK);
    }


    @JavascriptInterface
    public void nativeToast(String text, int time) {
        // The int duration becomes a decimal string, for example 2000 becomes "2000", because
        // every argument travels as a string.
        getHandler().sendActionWithArgs(HYBRID_TOAST, ParamKeys.of(text, String.valueOf(time)));
    }

    @JavascriptInterface
    public void jumpBrowser(String url) {
        getHandler().sendActionWithArgs(HYBRID_OPEN_URL, ParamKeys.of(url));
    }

    @JavascriptInterface
    public void openNativePage(String url, String data) {
        // Shares OPEN_LOCAL_WEBVIEW with openUrlByNativeWebview. This path sends two arguments,
        // url then data, while the other sends only the url.
        getHandler().sendActionWithArgs(OPEN_LOCAL_WEBVIEW, ParamKeys.of(url, data));
    }

    @JavascriptInterface
    public void openUrlByNativeWebview(String url) {
        getHandler().sendActionWithArgs(OPEN_LOCAL_WEBVIEW, ParamKeys.of(url));
    }

    @JavascriptInterface
    public void closeWeb() {
        // Calls the inherited closeWebview directly instead of posting an action to the handler.
        closeWebview();
    }

    @JavascriptInterface
    public void uploadLog(String level) {
        getHandler().sendActionWithArgs(HYBRID_REPORT_LOG, ParamKeys.of(level));
    }

    @JavascriptInterface
    public void sendMessage(String number, String content) {
        // sendSmsCode sends the identical action and arguments, so both JS names behave the same.
        getHandler().sendActionWithArgs(HYBRID_SEND_MESSAGE, ParamKeys.of(number, content));
    }

    @JavascriptInterface
    public void onUserDeleteAccount() {
        // The deletion request is logged at error level before it is dispatched.
        Logs.error("Account Delete");
        getHandler().sendAction(USER_DELETE_ACCOUNT);
    }

    @JavascriptInterface
    public void setLang(String lang, String cbk) {
        getHandler().sendActionWithArgs(HYBRID_SET_LANG, ParamKeys.of(lang,cbk));
    }



    @JavascriptInterface
    public void sendSmsCode(String number, String content) {
        getHandler().sendActionWithArgs(HYBRID_SEND_MESSAGE, ParamKeys.of(number, content));
    }

    @JavascriptInterface
    public void disableScreenShot() {
        getHandler().sendActionWithArgs(HYBRID_DISABLE_SCREEN_SHOT, ParamKeys.of());
    }

    @JavascriptInterface
    public void enableScreenShot() {
        getHandler().sendActionWithArgs(HYBRID_ENABLE_SCREEN_SHOT, ParamKeys.of());
    }

    @JavascriptInterface
    public void callByNative(String param) {
        // The empty second argument gives CALL_NATIVE the same two-value shape that tel sends.
        getHandler().sendActionWithArgs(CALL_NATIVE, ParamKeys.of(param, ""));
    }

    @JavascriptInterface
    public void getPhoto(String type, String index) {
        getHandler().sendActionWithArgs(GET_PHOTO, ParamKeys.of(type, index));
    }


    @JavascriptInterface
    public void scan(String type, String cbk) {
        getHandler().sendActionWithArgs(SCAN, ParamKeys.of(type, cbk));
    }

    @JavascriptInterface
    public void wxLogin(String param) {
        getHandler().sendActionWithArgs(HYBRID_WX_LOGIN, ParamKeys.of(param));
    }

    @JavascriptInterface
    public void oneKeyLogin(String param) {
        getHandler().sendActionWithArgs(HYBRID_ONE_KEY_LOGIN, ParamKeys.of(param));
    }

    @JavascriptInterface
    public void hideKeyboard() {
        getHandler().sendAction(HIDE_KEYBOARD);
    }

    @JavascriptInterface
    public void downUserPrivacyFile(){
        handler.sendAction(DOWNLOAD_PRIVACY_EXPORT_MANIFEST);
    }

    @JavascriptInterface
    public String getSession(String key){
        return getsessionid();
    }

    //切换状态栏颜色
    @JavascriptInterface
    public void setTitleBGColor(String color){
        // The color string is forwarded as given; no parsing or validation happens here.
        getHandler().sendActionWithArgs(HYBRID_STATUSBAR_COLOR,ParamKeys.of(color));
    }

    @Override
    @JavascriptInterface
    public String getData(String module, String key) {
        // The preference key is module, an underscore, then key: module "user" with key "token"
        // reads "user_token". If nothing is stored under that key, the result is "".
        String k = module + "_" + key;
        PrefsManager manager = PrefsManager.SingletonHolder.instance;
        return manager.getString(k, "");
    }

    @Override
    @JavascriptInterface
    public int saveData(String module, String key, String data) {
        PrefsManager mgr = PrefsManager.SingletonHolder.instance;
        // The joined key is built from module, "_" and key. Then both that key and the data value
        // are passed through mgr.encodeKey before they are stored.
        String encodeK = StringUtils.concatStrThree(module,"_",key);
        mgr.editor.putString(mgr.encodeKey(encodeK), mgr.encodeKey(data));
        // commit() runs before the method returns, and the method always returns 0.
        mgr.editor.commit();
        return 0;
    }
}
