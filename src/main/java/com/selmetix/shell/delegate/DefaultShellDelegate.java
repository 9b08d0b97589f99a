/*
 * Answers JavaScript bridge calls from a shell web page for one activity and its web view. The
 * constructor fills loadPageData from the current login data and the shell config, and the info
 * getters read that map. getInfo sends its values back as arguments to a page function run through
 * loadUrl. Other calls pass work to the platform: a sky data request whose result is posted back
 * on the UI thread, page jumps, starting other apps, the dialer and a location lookup guarded by
 * permissions. Many overrides do nothing or return fixed values.
 */
package com.selmetix.shell.delegate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.selmetix.db.CommDao;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.init.component.BaseApplication;
import com.selmetix.shell.ShellInit;
import com.selmetix.shell.ShellWebView;
import shell.model.ActionParamInfo;
import com.selmetix.shell.model.InputReq;
import com.selmetix.shell.model.InputResp;
import com.selmetix.shell.model.LoginResp;
import com.selmetix.shell.model.ShareConfig;
import com.selmetix.shell.model.ShareInfo;
import shell.model.UserInfo;
import com.selmetix.shell.net.GetSkyDataBo;
import com.selmetix.shell.net.IGetSkyDataBo;
import com.selmetix.shell.net.SkyDataResp;
import com.selmetix.shell.share.ShareEntity;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.Token;
import com.selmetix.sky.protocol.processor.InterfaceFactory;

import app.helper.ActivityHelper;

import app.text.StringUtils;
import app.res.SessionKeys;
import app.res.WebShellInterface;
import app.sky.util.JsonUtils;
import j.k.w.shell.delegate.JumpFromWebShellSetter;
import j.k.w.shell.delegate.JumpFromWebShellExtra;
import app.sky2.ValueHolder;
import sky.client.SkyInfo;
import app.core.util.permission.PermissionHelper;
import app.resource.StringIds;
import app.globals.AppGlobals;
import app.base.activity.AppLifecycleManager;
import app.jump.JumpRouterKt;
import app.useraction.task.FunctionIdRegistry;
import app.alive.LocationCallback;
import app.alive.LocationUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class DefaultShellDelegate extends ShellDelegate {

    /**
     * Used to start activities and to post work to the UI thread, so most bridge calls need it to
     * be non-null.
     */
    public Activity mActivity;
    public ShellWebView mWebView;

    /**
     * Page values keyed by name. Most are stored already wrapped in double quotes so they can be
     * pasted straight into JavaScript call arguments. sessionid and email are kept raw and quoted
     * by jsValue, and mobile and userid are kept raw.
     */
    private Map<String, String> loadPageData = new HashMap<>();

    /**
     * Static, so it holds only the listener from the most recent requestGps call; each new request
     * replaces it. The listener keeps only a weak reference to the web view.
     */
    private static MyPermissionListener permissionListener;

    public DefaultShellDelegate(Activity activity, ShellWebView webView) {
        mActivity = activity;
        mWebView = webView;
        // Runs in the constructor, so the map reflects the login state when the delegate is
        // created and is not refreshed on its own.
        initUserData();
    }

    @Override
    public boolean canopenapp(String uri) {
        return isInstalledApp(uri);
    }

    @Override
    public void getInfo(String key, String callback) {
        // Keys are comma-separated, and their values are joined with commas to form the argument
        // list of the callback. For example, "userid,sessionid" with userid 42 and sessionid abc
        // gives javascript:cb(42,"abc");. A key with no value appends the text null.
        StringBuffer result = new StringBuffer();
        // Nothing is sent to the page when either the key list or the callback name is empty.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String[] keys = key.split(",");
            for (int i = 0; i < keys.length; i++) {
                if (i != keys.length - 1) {
                    result.append(jsValue(keys[i]));
                    result.append(",");
                } else {
                    result.append(jsValue(keys[i]));
                }
            }
            if (mWebView == null) {
                return;
            }
            mWebView.loadUrl("javascript:" + callback + "(" + result.toString() + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String jsValue(String key) {
        String value = loadPageData.get(key);
        // Only these two keys are JSON-encoded here, which adds the quotes and escapes their
        // contents; every other value is returned exactly as stored.
        if (value != null && ("sessionid".equals(key) || "email".equals(key))) {
            return JSON.toJSONString(value);
        }
        return value;
    }

    @Override
    public String getSessionId() {
        // Reads the snapshot taken in initUserData, unlike getsessionid, which asks for the
        // current auth data.
        return loadPageData.get("sessionid");
    }

    @Override
    public void getSkyData(String appName, String key, final String callback) {
        ValueHolder detailMessage = new ValueHolder();
        detailMessage.value = "web页面与app交互，调用sky接口";
        SkyInfo skyInfo = ShellInit.getConfig();
        InterfaceFactory.getInterface(IGetSkyDataBo.class, GetSkyDataBo.class, null)
                .getSkyData(skyInfo.getAppName(), skyInfo.getToken(), skyInfo.getAppKey(), appName, key, new BaseRequestObjectListener<SkyDataResp>() {
                    @Override
                    public void render(SkyDataResp skyDataResp) {
                        // The success result goes back to the page through doSkyData; on failure
                        // only a toast is shown and the page callback is never called.
                        doSkyData(callback, skyDataResp);
                    }

                    @Override
                    public void onError(com.selmetix.sky.protocol.model.Error error, Token<?> undefined, BaseHandle baseHandle, final Object errorObj) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A String error object is shown as it is; otherwise the protocol
                                // Error is turned into text.
                                if (errorObj instanceof String) {
                                    JsonUtils.showToast(errorObj.toString(), Toast.LENGTH_LONG);
                                } else {
                                    JsonUtils.showToast(com.selmetix.sky.protocol.model.Error.ErrorParse.parse2Str(error), Toast.LENGTH_LONG);
                                }

                            }
                        });
                    }
                }, detailMessage);
    }

    private void doSkyData(final String callback, final SkyDataResp skyDataResp) {
        // The response is serialized before posting, so the UI thread only has to call loadUrl
        // with callback(json).
        final String json = JsonUtils.toJson(skyDataResp);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                mWebView.loadUrl(StringUtils.newBuilder("javascript:")
                        .append(callback).append("(")
                        .append(json)
                        .append(")").toString());
            }
        });
    }

    @Override
    public String getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.userid = loadPageData.get("userid");
        userInfo.userphone = loadPageData.get("mobile");
        userInfo.email = loadPageData.get("email");
        AuthData data = getAuthData();
        String version;
        Context context = BaseApplication.instance.getBaseContext();
        if (context != null) {
            try {
                // Any failure while reading package info leaves the version as an empty string,
                // the same as when there is no context.
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                version = "";
            }
        } else {
            version = "";
        }
        userInfo.version = version;
        if (data != null) {
            userInfo.loginname = data.loginName;
            userInfo.username = data.UserName;
            // Only an IsExperience value of exactly 1 maps to "true".
            userInfo.isExperience = (1 == data.IsExperience ? "true" : "false");
        }

        WebShellInterface service = SessionKeys.service;
        String company = service == null ? null : service.getUserId();
        // company and amname are set only when the session service exists and returns non-empty
        // text; otherwise they are left unset.
        if (!TextUtils.isEmpty(company)) {
            userInfo.company = company;
        }
        String amname = service == null ? null : service.getDeviceId();
        if (!TextUtils.isEmpty(amname)) {
            userInfo.amname = amname;
        }

        return JsonUtils.toJson(userInfo);
    }


    @Override
    public String getdevicetoken() {
        // Returns the raw session id, while the devicetoken entry in loadPageData holds the same
        // value wrapped in quotes.
        return SessionKeys.getSessionId();
    }

    @Override
    public Map<String, String> getinfo(String[] array) {
        Map<String, String> out = new HashMap<>();
        if (array == null || array.length <= 0)
            return out;
        for (String key : array) {
            String value = loadPageData.get(key);
            // Strips one pair of surrounding double quotes, so the stored "\"1.0\"" comes back as
            // 1.0. The length check keeps a lone quote character from being cut.
            if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys with no value are still put, mapped to null.
            out.put(key, value);
        }
        return out;
    }

    @Override
    public String getsessionid() {
        AuthData data = getAuthData();
        if (data != null)
            return data.sessionId;
        else
            return null;
    }

    @Override
    public String getuserid() {
        AuthData data = getAuthData();
        if (data != null)
            return String.valueOf(data.UserID);
        else
            return null;
    }

    public void initUserData() {
        final AuthData authData = getAuthData();
        // Without auth data the map stays empty, and every lookup from it returns null.
        if (authData == null)
            return;
        if (TextUtils.isEmpty(authData.UserPhone)) {
            // Falls back to the phone number held by SkyProcessor when the account has none.
            loadPageData.put("mobile", SkyProcessor.Holder.INSTANCE.initPhone);
        } else {
            loadPageData.put("mobile", authData.UserPhone);
        }
        loadPageData.put("userid", "" + authData.UserID);
        // These entries are stored pre-quoted for direct use as JavaScript string arguments.
        // appversion holds the config's app key, softtype its token and clienttype its app name.
        loadPageData.put("devicetoken", StringUtils.newBuilder("\"").append(SessionKeys.getSessionId()).append("\"").toString());
        SkyInfo skyInfo = ShellInit.getConfig();
        loadPageData.put("appversion", StringUtils.newBuilder("\"").append(skyInfo.getAppKey()).append("\"").toString());
        loadPageData.put("softtype", StringUtils.newBuilder("\"").append(skyInfo.getToken()).append("\"").toString());
        loadPageData.put("clienttype", StringUtils.newBuilder("\"").append(skyInfo.getAppName()).append("\"").toString());
        loadPageData.put("sessionid", authData.sessionId);
        loadPageData.put("email", authData.UserEmail);
    }

    @Override
    public void jumpPage(String title, String name, String url) {
        // The title and name arguments are not used; only the URL is routed, with the Setter
        // callback rather than the Extra one used by pagejump.
        JumpRouterKt.jumpWithCallback(mActivity, "pagejump", url, JumpFromWebShellSetter.INSTANCE);
    }

    @Override
    public void login(Callback<LoginResp> callback) {

    }

    @Override
    public void login(String phone) {

    }

    @Override
    public void openapp(String uri) {
        // Starting only when some activity resolves the URI keeps startActivity from failing for a
        // scheme with no handler.
        if (isInstalledApp(uri)) { //存在
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void openwebview(String url) {
        Intent intent = new Intent();
        // Targets an action inside this app's own package and passes the URL under the key
        // stock_commom_url.
        intent.setAction("wind.android.ConfigSettingActivity");
        intent.setPackage(BaseApplication.instance.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("stock_commom_url", url);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }


    @Override
    public void pagejump(String url) {
        try {
            JumpRouterKt.jumpWithCallback(mActivity, "pagejump", url, JumpFromWebShellExtra.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void popvc() {
        popvc2();
    }


    @Override
    public void requestGps(final String callback) {
        // Without a callback name the page could not be told the result, so no permissions are
        // requested.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // The listener is created for the current web view and callback
        permissionListener = new MyPermissionListener(mWebView, callback);
        // Both coarse and fine location are requested; onPermissionGot checks both again before
        // locating.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        String rationale;
        Resources resources;
        if (mActivity != null && (resources = mActivity.getResources()) != null) {
            rationale = resources.getString(StringIds.permission_rationale_location);
        } else {
            rationale = "";
        }
        PermissionHelper.requestPermissions(mActivity, permissions, "", rationale, permissionListener);
    }

    //拨打电话
    private void callPhone(final String phoneStr) {
        try {
            PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {

                @Override
                public void onPermissionGot() {
                    try {
                        // The number is appended to tel: as it is; ACTION_DIAL shows it in the
                        // dialer without placing the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:" + phoneStr)));
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onPermissionDenied(String permission) {

                }

                @Override
                public void onPermissionDeniedAndNeverAskAgain() {

                }
            };
            // The same rationale text is passed in both rationale slots of requestPermissions.
            String rationale = mActivity.getString(StringIds.permission_rationale_call);
            PermissionHelper.requestPermissions(this.mActivity, new String[]{Manifest.permission.CALL_PHONE}, rationale, rationale, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //拨打电话
    @Override
    public void tel(String phoneneumber, String from) {
        // The from argument is not used.
        callPhone(phoneneumber);
    }

    @Override
    public void userAction(String code, List<ActionParamInfo> list) {
        useraction(code, list);
    }

    @Override
    public void useraction(String code, List<ActionParamInfo> list) {
        // A null list leaves params null, while an empty list gives a zero-length array; both are
        // passed on to trackFunction.
        SkyUserAction.ParamItem[] params = null;
        if (list != null) {
            int count = list.size();
            params = new SkyUserAction.ParamItem[count];
            for (int i = 0; i < count; i++) {
                params[i] = new SkyUserAction.ParamItem(list.get(i).getParamname(), list.get(i).getParamvalue());
            }
        }

        FunctionIdRegistry.trackFunction(code, params);
    }

    /**
     * This override and those below up to setWebView either do nothing or return a fixed value
     * such as 0, null, true or mobile, whatever the arguments.
     */
    @Override
    public int addDownloadItemUrlWithDetail(String bizNO, String fileNO, String url) {
        return 0;
    }

    @Override
    public void addToCalendar(String startDate, String expiryDate, String title, String body, String location, String other, String callback, String callbackWithResult) {

    }

    @Override
    public void addstocks(List<String> stockCode, Callback<Boolean> cb) {

    }

    @Override
    public void alertDialog(String message) {

    }


    @Override
    public void back() {

    }

    @Override
    public void close() {

    }


    @Override
    public void closeWeb() {

    }

    @Override
    public void closeWebView() {

    }


    @Override
    public void createAudioPlayer(String url, String autoPlay, String autoRepeat, int x, int y, int width, String type, int autoResume, String bizNo) {

    }

    @Override
    public void deleteFromCalendar(String callback, String callbackWithResult) {

    }

    @Override
    public void extraOperate(String type, String data, String callback) {

    }


    @Override
    public void getContacts(int requestCode) {

    }

    @Override
    public void getContactsCallback(int requestCode, String result) {

    }

    @Override
    public String getData(String name, String type) {
        return null;
    }


    @Override
    public int getDownloadItemCount(String bizNo) {
        return 0;
    }

    @Override
    public int getFileDownloadState(String bizNo, String fileNo) {
        return 0;
    }

    @Override
    public void getTerminalInfo(String callback) {

    }


    @Override
    public String getnickname() {
        return null;
    }

    @Override
    public String getphone() {
        return null;
    }

    @Override
    public String getportrait() {
        return null;
    }

    @Override
    public void input(InputReq req, Callback<InputResp> callback) {

    }

    @Override
    public int isNetworkAvailable() {
        return 0;
    }

    @Override
    public int isWifiAvailable() {
        return 0;
    }

    @Override
    public boolean isonymous() {
        // Always reports true.
        return true;
    }


    @Override
    public void loadPicture(String name, String desc) {

    }


    @Override
    public String network() {
        // Always reports mobile, without checking the real network.
        return "mobile";
    }

    @Override
    public void openDownloadList() {

    }

    @Override
    public void openImageBrowser(String url) {

    }

    @Override
    public void openWebView(boolean isShowLoading, String url, String bottomTabUrl) {

    }


    @Override
    public void pdfReader(String name, String type) {

    }

    @Override
    public void playMedia(String type, String path, String title, String loop, int offset) {

    }

    @Override
    public void qqshare(ShareEntity obj) {

    }

    @Override
    public void registerMediaPlayerErrorCode(String name) {

    }

    @Override
    public void rightMenu(String list) {

    }

    @Override
    public int saveData(String name, String type, String data) {
        return 0;
    }


    @Override
    public void setAudioPlayerFrame(int width, int height) {

    }

    @Override
    public void setStatus(String key, String value) {

    }

    @Override
    public void setW3cThemeRGBColor(String color) {

    }

    @Override
    public void setmultiplepagetitle(String pagetitle, String listtitle) {

    }

    @Override
    public void setpagetitle(String title) {

    }


    @Override
    public void share(int type, String url, int iconId, String title) {

    }

    @Override
    public void share(ShareInfo info, Callback<Boolean> cb) {

    }

    @Override
    public void shareconfig(ShareConfig config, ShareInfo info, Callback<Boolean> cb) {

    }

    @Override
    public void showNoticeDetail(String id, String title, String url, String type) {

    }


    @Override
    public void sinashare(ShareEntity obj) {

    }

    @Override
    public void startAudioPlayer(String mp3Url, int position) {

    }

    @Override
    public void stopAudioPlayer() {

    }

    @Override
    public void stopMedia(String name) {

    }

    @Override
    public void updateAudioPlayerLocationType(int locationType) {

    }

    @Override
    public void updateMediaType(String file, String type) {

    }

    @Override
    public void webSbuscribeDestroy(int sessionId) {

    }

    @Override
    public int webSpeedRequest(int httpSessionId, final String method, String url) {
        return 0;
    }

    @Override
    public void webSpeedRequestDestroy(int httpSessionId) {

    }

    @Override
    public void webSubscribe(int sessionId, String method, String url) {

    }

    @Override
    public int webSubscribeCreate(String url) {
        return 0;
    }

    @Override
    public void webUnsubscribe(int sessionId) {

    }

    @Override
    public void wxshare(ShareEntity obj) {

    }

    /**
     * Replaces the view that later getInfo, sky data and popvc2 calls write to; a listener already
     * made by requestGps keeps its own reference to the previous view.
     */
    public void setWebView(ShellWebView webView) {
        this.mWebView = webView;
    }

    public void relogin() {
        try {
            // Reads the stored auto-login account and password, ends the current session before
            // logging in again, then closes the top activity. Any exception along the way is
            // caught and printed.
            CommDao dao = CommDao.getInstance();
            String username = dao.getValueByKey("_AutoLoginUserName");
            String psw = dao.getValueByKey("_AutoLoginPassword");
            SkyProcessor.Holder.INSTANCE.terminateSession();
            SkyProcessor.Holder.INSTANCE.loginByAccount(username, psw, true);
            AppLifecycleManager.InstanceHolder.INSTANCE.finishTopActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AuthData getAuthData() {
        // Every auth-based getter goes through here and reads the live value from SkyProcessor
        // each time.
        return SkyProcessor.Holder.INSTANCE.getAuthData();
    }

    @Override
    public void popvc2() {
        // The view removal and destroy run on the UI thread, where WebView calls must be made.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is destroyed only after it has been detached from a parent; a view with
                // no parent is left alone. The activity is finished in either case.
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                    mWebView.destroy();
                }
                mActivity.finish();

            }
        });

    }


    @Override
    public void setWebViewHeight(String height) {
        // The height is read as whole dp: an empty string gives 0, "200" gives dp2px(200), and
        // text that is not a number throws NumberFormatException from parseInt.
        int contentHeight = 0;
        if (!TextUtils.isEmpty(height)) {
            contentHeight = Integer.parseInt(height);
        }
        // The width is always the full display width in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mActivity.getResources().getDisplayMetrics().widthPixels, ActivityHelper.dp2px(contentHeight));
        mWebView.setLayoutParams(params);
    }

    private boolean isInstalledApp(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        PackageManager manager = BaseApplication.instance.getPackageManager();
        // Any activity that can handle the URI counts as the app being installed.
        List<ResolveInfo> resolveInfo = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        return resolveInfo.size() > 0;
    }

    /**
     * Turns the outcome of the location permission request into a single call to the page
     * function, passing either a lat/lon string or an empty string.
     */
    public static class MyPermissionListener implements PermissionHelper.PermissionCallback {
        private String callback;
        /**
         * Weak, so the static listener in the outer class does not keep a destroyed web view
         * alive.
         */
        private WeakReference<WebView> webViewRef;

        public MyPermissionListener(WebView webView, final String callback) {
            if (webView != null) {
                webViewRef = new WeakReference<>(webView);
            }
            this.callback = callback;
        }

        /**
         * Calls callback('method') on the page and does nothing when the view has been collected
         * or no callback name was given.
         */
        private void callWeb(String method) {
            if (webViewRef == null || webViewRef.get() == null) {
                return;
            }
            if (TextUtils.isEmpty(callback)) {
                return;
            }
            webViewRef.get().loadUrl(StringUtils.newBuilder("javascript:").append(callback).append("('").append(method).append("')").toString());
        }

        @Override
        public void onPermissionDenied(String permission) {
            // Every failure path reports an empty string, so the page cannot tell a denial from a
            // failed location lookup.
            callWeb("");
        }

        @Override
        public void onPermissionDeniedAndNeverAskAgain() {
            callWeb("");
        }

        @Override
        public void onPermissionGot() {
            //如果用户的设置中和app的定位权限都打开
            if (ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                // If either permission is missing at this point, the page receives no callback at
                // all.
                LocationUtils locationUtils = LocationUtils.INSTANCE;
                boolean locationEnabled = locationUtils.isLocationEnabled();
                try {
                    if (locationEnabled) {
                        // Asks for a location with a 3-second timeout. Failures report an empty
                        // string, and success reports text such as lat=31.2,lon=121.5.
                        locationUtils.requestLocation(3 * 1000L, new LocationCallback() {
                            @Override
                            public void onLocationFailed(int type, @NonNull String error) {
                                callWeb("");
                            }

                            @Override
                            public void onLocationReturned(@NonNull Location location) {
                                final String latLng = "lat=" + location.getLatitude() + ",lon=" + location.getLongitude();
                                callWeb(latLng);
                            }
                        });
                    } else {
                        // Location services being turned off is reported the same way as a
                        // failure.
                        callWeb("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
