/*
 * Answers requests from a web page shown in a WebView: methods tagged with an action name return
 * session, user, device and config values, open the dialer, other apps, URLs or in-app pages,
 * record tracking events, ask for location and fetch remote data. Most lookups funnel through
 * getParamValue, which combines live auth data, the device id, the stored mobile number and the
 * mParams table built once in the constructor. Values that go back to JavaScript asynchronously
 * are delivered by loading a "javascript:callbackName(...)" URL into the same WebView. Location
 * and remote-data results arrive later through callback objects, and remote-data results are
 * handed to the UI thread before rendering.
 */
package app.jsbridge

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import app.base.WindApp
import app.base.activity.AppLifecycleManager
import app.device.DeviceIds
import app.format.SecurityTypeResolver
import app.helper.ActivityHelper
import bridge.param.ParamKeys
import app.resource.StringIds as StringRes
import app.jump.jumpWithCallback
import app.login.util.LogUtil
import app.screen.AppSettings
import app.sky.util.JsonUtils
import app.sky2.ValueHolder
import app.util2.AppContext
import app.core.util.permission.PermissionHelper
import app.core.util.state.ActivityStateUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.db.CommDao
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.eagle.useraction.UserAction
import com.selmetix.init.component.BaseApplication
import com.selmetix.init.config.CommonValue
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.BaseHandle
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener
import com.selmetix.sky.protocol.model.Token
import com.selmetix.sky.protocol.processor.InterfaceFactory
import location.LocationHelper
import annotation.MethodAnnotation
import j.k.w.shell.delegate.JumpFromWebShellExtra
import shell.model.ActionInfo
import shell.model.ActionParamInfo
import shell.model.UserInfo
import java.lang.ref.WeakReference
import java.util.HashMap
import shell.ShellInit
import shell.model.UrlInfo
import com.selmetix.shell.net.GetSkyDataBo
import com.selmetix.shell.net.IGetSkyDataBo
import com.selmetix.shell.net.SkyDataResp

/**
 * Holds the WebView it serves and a context taken from that view; each tagged method reads its
 * inputs from a string map and either returns a value directly or replies by loading JavaScript
 * into the view.
 */
class JsBridge(web: WebView) : HybridHandler() {

    val mWebView = web
    /**
     * Config values that getParamValue falls back to for any key it does not compute itself; every
     * value is stored with its double quotes included, so an app key abc is held as "abc" and can
     * be pasted into a JavaScript argument list unchanged.
     */
    val mParams: MutableMap<String, String> = HashMap()
    val context = web.getContext()

    /**
     * Key names and sources differ: appversion is filled from the app key, softtype from the token
     * and clienttype from the app name, each wrapped in literal quote characters.
     */
    init {
        val skyInfo = ShellInit.getConfig()
        mParams["appversion"] = "\"" + skyInfo.getAppKey() + "\""
        mParams["softtype"] = "\"" + skyInfo.getToken() + "\""
        mParams["clienttype"] = "\"" + skyInfo.getAppName() + "\""
    }

    @MethodAnnotation(action = "closeWeb")
    private fun closeWeb() {
        finishPage()
    }

    @MethodAnnotation(action = "popvc")
    private fun finishPage() {
        // Finishing is handed to the UI thread through FinishPageTask, so the page can be closed
        // whatever thread invoked this method.
        ThreadUtils.runOnUiThread(FinishPageTask(mWebView))
    }

    @MethodAnnotation(action = "authAmInfo")
    private fun getAMInfo(): String {
        try {
            val authData: AuthData? = SkyProcessor.Holder.INSTANCE.getAuthData()
            // Returns the JSON of the AMInfo part of the current auth data; no auth data, a null
            // conversion or any exception all give an empty string.
            return JsonUtils.toJson(authData?.AMInfo) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @MethodAnnotation(action = "getDeviceToken")
    private fun getDeviceToken(): String {
        // Uses the first application instance that is available, trying WindApp's instance, then
        // its static field, then ActivityHelper.
        return DeviceIds.getOrCreateDeviceId(
            WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()
        )
    }

    @MethodAnnotation(action = "getPhone")
    private fun getPhone(): String {
        return Build.BRAND
    }

    @MethodAnnotation(action = "getPhoneNumber")
    private fun getPhoneNumber(): String {
        return SkyProcessor.Holder.INSTANCE.mobile2 ?: ""
    }

    @MethodAnnotation(action = "getSession")
    private fun getSessionId(): String {
        return getAuthData()?.sessionId ?: ""
    }

    @MethodAnnotation(action = "getSkin")
    private fun getSkinType(): String {
        // Only the white style yields "white"; every other style value reports "black".
        return if (CommonValue.styleType == CommonValue.StyleType.STYLE_WHITE) "white" else "black"
    }

    @MethodAnnotation(action = "getStockType")
    private fun getStockType(param: Map<String, String>): Int {
        val symbol = param[ParamKeys.keys[0]]
        return SecurityTypeResolver.getSecurityType(symbol)
    }

    @MethodAnnotation(action = "getUserId")
    private fun getUserId(): String {
        // A missing auth record or user id gives an empty string, not "null".
        return getAuthData()?.UserID?.toString() ?: ""
    }

    @MethodAnnotation(action = "getUserInfo")
    private fun getUserInfo(arg: Map<String, String>): String {
        val key = arg[ParamKeys.keys[0]]
        // Builds a JSON object from a comma-separated key list. For "userid,appversion" with user
        // 123 and app key abc, the result is {"userid":"123","appversion":"abc"}. Quotes are
        // stripped only from mParams values, because getParamValue returns those quoted. Keys are
        // not trimmed, so " mobile" misses the mobile branch and maps to an empty string. A
        // repeated key simply writes the same entry again, and an empty list serialises an empty
        // map.
        val keys = key.orEmpty()
        val params: MutableMap<String, String> = HashMap()
        if (keys.length > 0) {
            val arrays = keys.split(",")
            if (arrays.isNotEmpty()) {
                var k: String
                for (v in arrays) {
                    k = v
                    params[k] = getParamValue(k).let { if (mParams.containsKey(k)) it.removeSurrounding("\"") else it }
                }
            }
        }
        return JsonUtils.toJson(params) ?: ""
    }

    @MethodAnnotation(action = "isNetworkAvailabel")
    private fun isNetworkAvailable(): Int {
        // Reports availability as 1 or 0 rather than a Boolean.
        return if (ActivityStateUtil.isNetworkAvailable()) 1 else 0
    }

    @MethodAnnotation(action = "openApp")
    private fun openApp(params: Map<String, String>) {
        val address = params[ParamKeys.keys[0]]
        if (address != null) {
            // 打开app
            val intent = Intent()
            // The probe intent carries only the URI. The app is launched only if at least one
            // activity resolves it, so an address nothing can handle is ignored instead of
            // throwing.
            intent.setData(Uri.parse(address))
            val resList = WindApp.instance?.app
                ?: WindApp.sApp
                ?: ActivityHelper.getApp()
            if (resList.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_SIGNATURES).size > 0
            ) {
                val launchIntent = Intent()
                launchIntent.setData(Uri.parse(address))
                context.startActivity(launchIntent)
            }
        }
    }

    // 多级页面跳转,跳转回调示例
    @MethodAnnotation(action = "pageJump")
    private fun pageJump(params: Map<String, String>) {
        try {
            // 处理json 数据
            val json = params["jsonData"].orEmpty()
            // The JSON is parsed only to reject text that is not an object; the original string,
            // not the parsed object, is passed on, and any failure is swallowed after printing the
            // stack trace.
            val obj = JsonUtils.parseJsonObject(json)
            if (obj == null) return
            jumpWithCallback(context, "pagejump", json, JumpFromWebShellExtra.INSTANCE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @MethodAnnotation(action = "phoneCall")
    private fun phoneCall(params: Map<String, String>) {
        val phoneNumber = params[ParamKeys.keys[0]]
        val isCallImmediately = params[ParamKeys.keys[1]]

        val context = mWebView.getContext()

        try {
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed; a failure to start the dialer is only printed.
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @MethodAnnotation(action = "relogin")
    private fun reLogin() {
        try {
            val dao = CommDao.getInstance()
            // Reads the stored auto-login credentials first, because the session is ended next. It
            // logs in again with them, then closes the top activity; any exception stops the
            // sequence at that step.
            val userName = dao.getValueByKey("_AutoLoginUserName")
            val pwd = dao.getValueByKey("_AutoLoginPassword")
            SkyProcessor.Holder.INSTANCE.terminateSession()
            SkyProcessor.Holder.INSTANCE.loginByAccount(userName, pwd, true)
            AppLifecycleManager.InstanceHolder.INSTANCE.finishTopActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @MethodAnnotation(action = "requestGps")
    private fun requestGps(params: MutableMap<String, String>) {
        val callback = params["callback"]
        // Without a JavaScript callback name there is nobody to report to, so no permission is
        // requested.
        if (callback.isNullOrEmpty()) {
            return
        }
        val callback1 = LocationPermissionCallback(mWebView, callback);
        // The permission outcome, granted or denied, goes to LocationPermissionCallback, which
        // always answers the page through the named callback.
        PermissionHelper.requestPermissions(
            mWebView.getContext(),
            arrayOf<String?>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            "",
            AppContext.getStringSafe(StringRes.permission_rationale_location),
            callback1
        )
    }

    @MethodAnnotation(action = "shellGetInfo")
    private fun shellGetInfo(param: Map<String, String>) {
        var params = param[ParamKeys.keys[0]].orEmpty()
        val callback = param["callback"].orEmpty()
        // Worked case: keys "userid,appversion", callback cb, user 123 and app key abc produce
        // javascript:cb("123","abc"); with one argument per key, in request order. Nothing is sent
        // if either the key list or the callback name is empty.
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(callback) && !TextUtils.isEmpty(params)) {
            try {
                val array = params.split(",".toRegex()).toTypedArray()
                for (i in array.indices) {
                    // mParams holds its values quoted; the others are quoted here as JavaScript strings.
                    val value = getParamValue(array[i]).let { if (mParams.containsKey(array[i])) it else JSON.toJSONString(it) }
                    if (i != array.size - 1) {
                        sb.append(value).append(",")
                    } else sb.append(value)
                }
                mWebView.loadUrl("javascript:$callback($sb);")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @MethodAnnotation(action = "shellUserInfo")
    private fun shellGetUserInfo(): String {
        // Fields stay at UserInfo defaults when there is no auth data; a failed version lookup
        // leaves the version empty, and isExperience is "true" only when IsExperience equals 1.
        var info = UserInfo()
        val userId = getParamValue("userid")
        val mobile = getParamValue("mobile")
        val authData = SkyProcessor.Holder.INSTANCE.getAuthData()
        val context = BaseApplication.instance.baseContext
        var versionName = ""
        if (context != null) {
            try {
                val pm = context.packageManager
                versionName = pm.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) { }
        }
        info.userid = userId
        info.userphone = mobile
        info.version = versionName
        if (authData != null) {
            info.loginname = authData.loginName
            info.username = authData.UserName
            info.isExperience = if (authData.IsExperience.toInt() == 1) "true" else "false"
        }
        return JsonUtils.toJson(info) ?: ""
    }

    @MethodAnnotation(action = "shellJumpPage")
    private fun shellJumpPage(p: Map<String, String?>) {
        val params = p[ParamKeys.keys[0]]
        val url = p[ParamKeys.keys[1]]
        // Only the third parameter's value is forwarded as the jump data, with an absent value
        // becoming an empty string; failures are logged rather than printed.
        val callback = p[ParamKeys.keys[2]] ?: ""
        try {
            jumpWithCallback(context, "pagejump", callback, JumpFromWebShellExtra.INSTANCE)
        } catch (e: Exception) {
            Logger.d("pagejump", e.stackTraceToString())
        }
    }

    @MethodAnnotation(action = "shellSessionId")
    private fun shellSessionId(): String {
        // Same value as getSession: the session id from current auth data, or empty.
        return getSessionId()
    }

    @MethodAnnotation(action = "shellUserAction")
    private fun shellUserAction(params: Map<String, String?>) {
        val id = params["id"]
        val jsonData = params["jsonData"]
        // jsonData is first read as one ActionInfo carrying its own action id and parameter list.
        // If that yields null, it is read as a bare parameter list and the id entry names the
        // event.
        val eventStub = JsonUtils.parseObject(jsonData, ActionInfo::class.java)
        if (eventStub != null) {
            reportUserAction(eventStub.actionid, eventStub.params)
        } else {
            val pageView = id
            val actionParams = JsonUtils.parseList(jsonData, ActionParamInfo::class.java)
            reportUserAction(pageView, actionParams)
        }
    }

    @MethodAnnotation(action = "userAction")
    private fun userAction(params: Map<String, String>) {

        val eventName = params.get("id")
        val jsonData = params.get("jsonData")

        val paramItems:MutableList<SkyUserAction.ParamItem> = mutableListOf<SkyUserAction.ParamItem>()
        try {
            // Each top-level key with a non-null value becomes a parameter, with the value in its
            // string form. The event is still tracked with no parameters when jsonData is not an
            // object, and any exception is dropped without a trace.
            val obj: JSONObject? = JsonUtils.parseJsonObject(jsonData)
            if (obj != null) {
                val iterator =  obj?.keys
                iterator?.forEach {
                    if (!it.isNullOrEmpty() && obj?.get(it) != null) {
                        paramItems.add(SkyUserAction.ParamItem(it, obj?.get(it).toString()))
                    }
                }
            }

            UserAction.InstanceHolder.INSTANCE.trackEvent(eventName, *paramItems.toTypedArray())
            
        } catch (e: Exception) {
        }
    }

    @MethodAnnotation(action = "messageDispatcher")
    fun messageDispatcher(param: Map<String, String>) {
        // Only logs the first parameter; nothing is returned to the page.
        LogUtil.logDebug("CommonDelegate", param[ParamKeys.keys[0]])
    }

    /**
     * 打开外部链接
     */
    @MethodAnnotation(action = "openurl")
    fun openUrl(param: Map<String, String>) {
        val json = param["jsonData"]
        val info = JsonUtils.parseObject(json, UrlInfo::class.java)
        // Nothing happens without parsed info and a non-empty URL. A non-embedded link outside
        // monkey-test mode opens externally through ACTION_VIEW. Otherwise an in-app activity is
        // started by action name, restricted to this package, with the display options passed as
        // extras.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                try {
                    if (!info.isIsembed() && !AppSettings.isMonkeyTest) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(Uri.parse(info.getUrl()))
                        context?.startActivity(intent)
                    } else {

                        val intent = Intent("wind.android.ConfigSettingActivity")
                        intent.setPackage(context.getPackageName())
                        intent.putExtra(
                            "stock_commom_url",
                            info.getUrl()
                        )
                        intent.putExtra("hastitlebar", info.isHastitlebar())
                        intent.putExtra("hassearchbtn", info.isHassearchbtn())
                        intent.putExtra("title", info.getTitle())
                        intent.putExtra(
                            "backToMainLaunch",
                            info.isBackToMainLaunch()
                        )
                        intent.putExtra(
                            "isshare",
                            info.getIsshare()
                        )

                        context?.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Keeps only a weak reference, so a pending permission or location request does not keep the
     * WebView alive. The page is answered with one single-quoted string argument, for example
     * cb('...'); an empty string means no location.
     */
    class LocationPermissionCallback(webView: WebView, callback: String) :
        PermissionHelper.PermissionCallback {
        val callbackName: String = callback
        var webViewRef: WeakReference<WebView?>? = null
        val locationHelper: LocationHelper = LocationHelper()

        init {
            this.webViewRef = WeakReference<WebView?>(webView)
        }

        fun invokeCallback(result: String
        ) {
            // The view may already be collected by the time a result arrives; the answer is then
            // dropped.
            if (webViewRef!!.get() == null) {
                return
            }
            if (TextUtils.isEmpty(callbackName)) {
                return
            }
            webViewRef!!.get()!!.loadUrl(
                "javascript:" + callbackName + "('" + result + "')"
            )
        }

        override fun onPermissionGot() {
            // Either the GPS or the network provider counts as enabled. When both are off the page
            // gets an empty answer at once and no location request is made.
            val gpsEnabled = locationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = locationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val gpsOpen = gpsEnabled || networkEnabled
            try {
                if (gpsOpen) {
                    locationHelper
                        .requestLocation(
                            LocationResultCallback(
                                this
                            )
                        )
                } else {
                    invokeCallback("")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Permanent denial and single denials both answer the page with an empty string, so it is
         * never left waiting.
         */
        override fun onPermissionDeniedAndNeverAskAgain() {
            invokeCallback("")
        }

        override fun onPermissionDenied(permission: String) {
            invokeCallback("")

        }
    }

    @MethodAnnotation(action = "isOnymous")
    private fun isOnymous(): Boolean {

        // Returns true whatever the login state.
        return true
    }

    @MethodAnnotation(action = "shellSkyData")
    fun getSkyData(param: Map<String, String>) {
        // method and params come from the first two parameter keys and are forwarded as given; the
        // reply is sent to the named callback.
        val method = param[ParamKeys.keys[0]]
        val params = param[ParamKeys.keys[1]]
        val callback = param["callback"].orEmpty()
        val loginMode = ValueHolder()
        loginMode.value = "web页面与app交互，调用sky接口"
        val skyInfo = ShellInit.getConfig()
        val requestListener: BaseRequestObjectListener<SkyDataResp> =
            object : BaseRequestObjectListener<SkyDataResp>() {
                // Responses are converted to JSON and rendered on the UI thread, since loading
                // JavaScript into the WebView must happen there.
                override fun render(resp: SkyDataResp) {
                    ThreadUtils.runOnUiThread(
                        RenderRunnable(
                            mWebView,
                            callback,
                            JsonUtils.toJson(resp)
                        )
                    )
                }

                override fun onError(
                    error: com.selmetix.sky.protocol.model.Error, mToken: Token<*>?,
                    activity: BaseHandle, errorData: Any?,
                ) {
                    // Errors also go to the UI thread, but ErrorRunnable receives neither the
                    // WebView nor the callback name.
                    ThreadUtils.runOnUiThread(ErrorRunnable(errorData, error))
                }
            }
        val iGetSkyDataBo = InterfaceFactory.getInterface(
            IGetSkyDataBo::class.java, GetSkyDataBo::class.java, null
        )
        // Sends the same three config values as mParams, unquoted and in app-name, token, app-key
        // order.
        iGetSkyDataBo.getSkyData(
            skyInfo.getAppName(),
            skyInfo.getToken(),
            skyInfo.getAppKey(),
            method,
            params,
            requestListener,
            loginMode
        )
    }

    /**
     * Reads the current auth data on each call instead of caching it, so answers follow logins and
     * logouts.
     */
    fun getAuthData(): AuthData? {
        return SkyProcessor.Holder.INSTANCE.getAuthData()
    }

    /**
     * Resolves one named value, returning an empty string whenever it is missing. The computed
     * keys are devicetoken, userid, sessionid and mobile. mobile prefers the stored mobile2 and
     * falls back to the auth record's UserPhone. Any other key is looked up in mParams, so those
     * values come back still quoted, and an unknown key gives an empty string.
     */
    fun getParamValue(key: String?): String {
        var value = ""
        when (key) {
            "devicetoken" -> value = DeviceIds.getOrCreateDeviceId(ShellInit.getApp())
            "userid" -> value = java.lang.StringBuilder()
                .append(getAuthData()?.UserID)
                .append("").toString()

            "sessionid" -> {
                val authData = getAuthData() ?: return value
                value = authData.sessionId ?: return value
            }

            "mobile" -> {
                value = SkyProcessor.Holder.INSTANCE.mobile2 ?: ""
                if (TextUtils.isEmpty(value)) {
                    val authData = getAuthData() ?: return value
                    value = authData.UserPhone ?: return value
                }
            }

            else -> {
                value = mParams[key] ?: return value
            }
        }
        return value
    }

    fun reportUserAction(pageView: String?, actionParams: List<ActionParamInfo>?) {
        // A null list leaves an empty array, so the event is still tracked, just without
        // parameters; otherwise each entry maps to one parameter item in the same order.
        var params = arrayOfNulls<SkyUserAction.ParamItem>(0)
        actionParams?.let {
            params = arrayOfNulls(it.size)
            var i = 0
            val len = actionParams.size
            while (i < len) {
                params[i] = SkyUserAction.ParamItem(it[i].paramname, it[i].paramvalue)
                i++
            }
        }
        UserAction.InstanceHolder.INSTANCE.trackEvent(pageView, *params)
    }

}
