/*
 * Exposes named actions that a page in the given WebView can call through the annotation-driven
 * bridge handler. Each action answers either with a returned string or number, or by running a
 * named JavaScript callback in the page through a javascript: URL. Read-only queries take their
 * values from the current AuthData held by SkyProcessor, from quoted constants cached in
 * stableData at construction, and from device and app settings. Navigation actions start
 * activities or page jumps through the jump helpers, and finishPage removes the WebView and closes
 * its host Activity. Results that arrive later, such as network data or a GPS fix after a
 * permission grant, are pushed back into the page through loadUrl.
 */
package com.selmetix.shell.delegate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.RequiresPermission
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.eagle.useraction.SkyUserAction
import com.selmetix.init.component.BaseApplication
import com.selmetix.init.config.CommonValue
import com.selmetix.log.log1.Logger
import com.selmetix.shell.ShellInit
import bridge.param.ParamKeys
import annotation.MethodAnnotation as JSBridge
import app.jsbridge.HybridHandler as AnnotationDelegate
import shell.model.ActionInfo
import shell.model.ActionParamInfo
import shell.model.UrlInfo
import shell.model.UserInfo
import com.selmetix.shell.net.GetSkyDataBo
import com.selmetix.shell.net.IGetSkyDataBo
import com.selmetix.shell.net.SkyDataResp
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.BaseHandle
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.login.plug.AccountDataCache
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener
import com.selmetix.sky.protocol.model.Error
import com.selmetix.sky.protocol.model.Token
import com.selmetix.sky.protocol.processor.InterfaceFactory
import app.helper.ActivityHelper
import app.base.WindApp
import app.base.activity.AppLifecycleManager
import app.base.activity.PopToRootTask
import app.callback3.Consumer
import app.jump.jumpWithCallback
import app.jump.parseOperate
import app.jump.handleJump as startPageJump
import app.screen.AppSettings
import app.sky.util.JsonUtils
import app.resource.StringIds
import app.res.SessionKeys
import app.sky2.ServerListManager
import app.sky2.ValueHolder
import app.format.SecurityTypeResolver
import app.useraction.task.FunctionIdRegistry
import app.util2.AppContext
import app.util2.StringUtils
import app.alive.LocationCallback
import app.alive.LocationUtils
import com.blankj.utilcode.util.NetworkUtils
import app.core.util.permission.PermissionHelper
import app.core.util.permission.PermissionHelper.PermissionCallback
import app.login.util.LogUtil
import java.lang.ref.WeakReference

/**
 * Common Delegate
 *
 * Web页面与应用的交互通信的通用委托
 */

 public class CommonDelegate(val web: WebView) : AnnotationDelegate() {

    /**
     * Holds the fixed values set by initUserData. Each value is stored already wrapped in double
     * quotes: getUserInfo strips them, and shellGetInfo passes them through so the page receives a
     * JavaScript string literal.
     */
    val stableData: MutableMap<String, String> = HashMap()

    /**
     * Assigned from the WebView's context in init. It may be an Activity or a
     * MutableContextWrapper around one; finishPage and every startActivity call rely on it.
     */
    private val context: Context



    init {
        // Runs after stableData is initialized by its declaration above, so the map already exists
        // when initUserData fills it.
        initUserData()
        this.context = web.context
    }

    /**
     * 关闭web页面
     */
    @JSBridge(action = "closeWeb")
    private fun closeWeb() {
        // Shares the single teardown path used by closeWebview and popvc.
        finishPage()
    }

    /**
     * 关闭Activity
     */
    @JSBridge(action = "closeWebview")
    private fun closeWebView() {
        finishPage()
    }

    /**
     * sky数据需要发送回到web页面
     * @param callback
     * @param data
     */
    private fun doSkyData(callback: String, data: SkyDataResp) {
        // The response is serialized once on the calling thread, and only loadUrl is posted to the
        // UI thread. For callback onData and a response that serializes to {"a":1}, the page runs
        // javascript:onData({"a":1}).
        val json = JsonUtils.toJson(data)
        ThreadUtils.runOnUiThread(Runnable {
            web.loadUrl("javascript:" + callback + "(" + json + ")")
        })
    }

    /**
     * 关闭Activity
     */
    @JSBridge(action = "popvc")
    private fun finishPage() {
        // The whole teardown is posted to the UI thread, so view removal, destroy and finish run
        // there whatever thread the action arrived on.
        ThreadUtils.runOnUiThread(Runnable {
            // 清理Webview，防止内存泄露
            if (web.parent is ViewGroup) {
                (web.parent as ViewGroup).removeView(web)
                // Destroy only happens while the view still has a ViewGroup parent; a detached
                // WebView is left as it is, but the Activity is still finished.
                web.destroy()
            }
            // 关闭Activity
            if (context is Activity) {
                context.finish()
            } else if (context is MutableContextWrapper) {
                // A MutableContextWrapper is unwrapped one level only; if its base is not an
                // Activity, nothing is finished.
                val baseContext: Context? = (context as MutableContextWrapper).getBaseContext()
                if (baseContext is Activity) {
                    val activity: Activity = baseContext
                    activity.finish()
                }
            }

        })
    }

    /**
     * app提供界面方获取用户的AMInfo信息
     */
    @JSBridge(action = "authAmInfo")
    private fun getAMInfo(): String {
        // Serializes the AMInfo part of the current AuthData. Any exception, or a null
        // serialization result, yields an empty string, so the page always gets a string.
        return try {
            val authData = authData
            val amInfo = authData?.AMInfo
            JsonUtils.toJson(amInfo) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Read fresh from SkyProcessor on every access, so values reflect the current login rather
     * than the one at construction. Methods copy it to a local first so one call works on a single
     * snapshot.
     */
    private val authData: AuthData?
        get() = SkyProcessor.Holder.INSTANCE.getAuthData()

    /**
     * app提供方获取手机的应用标识
     * AppId类似
     */
    @JSBridge(action = "getDeviceToken")
    private fun getDeviceToken(): String {
        // Returns the same session key that initUserData caches under devicetoken, but without the
        // surrounding quotes.
        return SessionKeys.sessionId
    }

    /**
     * app提供方获取手机类型,
     * 例如："三星（samsung）"
     */
    @JSBridge(action = "getPhone")
    private fun getPhone(): String {
        // Build.BRAND is the brand string set by the device maker, for example samsung.
        return Build.BRAND
    }

    /**
     * app提供方获取认证成功的序列号
     */
    @JSBridge(action = "getSession")
    private fun getSessionId(): String {
        val authData = authData
        var sessionId = ""
        if (authData != null) {
            // An absent AuthData or a null session id both give an empty string; logging happens
            // only while AppSettings.switchLogo is set.
            sessionId = if (authData.sessionId != null) authData.sessionId else ""
        }
        if (AppSettings.switchLogo) {
            Logger.d("WebView", "getSessionId = $sessionId")
        }
        return sessionId
    }

    /**
     * app提供方获取APP皮肤类型
     * 该方法用于获取APP用户选择的皮肤类型：white或black
     */
    @JSBridge(action = "getSkin")
    private fun getSkinType(): String {
        // Any style other than STYLE_WHITE is reported as black.
        return if (CommonValue.styleType === CommonValue.StyleType.STYLE_WHITE) {
            "white"
        } else {
            "black"
        }
    }

    /**
     * app提供方获取股票类型
     */
    @JSBridge(action = "getStockType")
    private fun getStockType(arg: Map<String, String>): Int {
        // The first shared parameter key carries the security code; if that key is missing, null
        // is passed to the resolver.
        val code = arg[ParamKeys.keys[0]]
        return SecurityTypeResolver.getSecurityType(code)
    }

    /**
     * app提供方获取用户与设备对应信息
     */
    private fun getUserData(key: String): String {
        // Resolves a key in a fixed order. It first checks live AuthData fields for sessionid,
        // mobile, email and userid, and then stableData. Keys found in neither place return an
        // empty string.
        var data: String? = ""
        when (key) {
            "sessionid" -> {
                return authData?.sessionId ?: ""
            }

            "mobile" -> {
                // For mobile, a non-empty mobile2 from SkyProcessor wins; otherwise AuthData's
                // UserPhone is used, or an empty string when there is no login.
                data = SkyProcessor.Holder.INSTANCE.mobile2
                if (!TextUtils.isEmpty(data)) {
                    return data ?: ""
                }

                return authData?.UserPhone ?: ""
            }

            "email" -> return "${authData?.UserEmail}"

            "userid" ->                return "${authData?.UserID}"
        }

        // app自定义获取的信息， 由initUserData方法初始化
        data = stableData[key]
        // Values from stableData are returned with their quotes intact; each caller decides
        // whether to strip them.
        return if (!TextUtils.isEmpty(data)) data ?: "" else ""
    }

    /**
     * 获取用户id方法
     *
     * @return
     */
    @JSBridge(action = "getUserId")
    private fun getUserId(): String {
        val authData = authData
        // UserID is passed as its toString form; no AuthData gives an empty string.
        val userId = if (authData == null) "" else authData.UserID.toString()
        if (AppSettings.switchLogo) {
            Logger.d("WebView", "getUserId = $userId")
        }
        return userId
    }

    /**
     * 获取用户信息方法
     */
    @JSBridge(action = "getUserInfo")
    private fun getUserInfo(arg: Map<String, String>): String {
        // A missing key gives null, which the type check replaces with an empty string, so the
        // reply is then the serialization of an empty map.
        var keyStr: String? = arg[ParamKeys.keys[0]]
        if (keyStr !is String) {
            keyStr = ""
        }

        var json = ""
        val info = HashMap<String, String>()
        if (keyStr.isNotEmpty()) {
            // Keys are split on commas exactly as given, without trimming. For example, "mobile,
            // email" looks up " email", which matches no case or stableData entry and so maps to
            // an empty string.
            val array = keyStr.split(",")
            if (array.isNotEmpty()) {
                for (key in array) {
                    // Only stableData entries are unquoted, so devicetoken stored as "abc" is
                    // returned as abc. A repeated key simply overwrites the same map entry.
                    info[key] = getUserData(key).let { if (stableData.containsKey(key)) it.removeSurrounding("\"") else it }
                }
            }
        }

        json = JsonUtils.toJson(info) ?: ""
        if (AppSettings.switchLogo) {
            Logger.d("WebView", "getUserInfo = $json")
        }

        return json
    }

    /**
     * 根据页面参数获取的用户的信息
     */
    private fun initUserData() {
        // 设备标识
        stableData["devicetoken"] =
            StringBuilder().append('"').append(SessionKeys.sessionId).append('"').toString()
        // The config is read once here, so the cached strings do not follow later changes to
        // ShellInit.config. appversion takes appKey, softtype takes token and clienttype takes
        // appName, each wrapped in quotes.
        val config = ShellInit.config
        // 应用版本
        stableData["appversion"] =
            StringBuilder().append('"').append(config.appKey).append('"').toString()
        // 软件类型
        stableData["softtype"] = StringBuilder().append('"').append(config.token).append('"').toString()
        // 客户端类型
        stableData["clienttype"] =
            StringBuilder().append('"').append(config.appName).append('"').toString()
    }

    /**
     * 判断某个App是否安装
     *
     * @param packageName 要打开的uri
     * @return 是否安装
     */
    private fun isInstalledApp(packageName: String): Boolean {
        // Treats the argument as a URI and checks whether any activity resolves an intent that
        // carries it as data; a non-empty match list counts as installed.
        var installed: Boolean
        val intent = Intent()
        intent.setData(Uri.parse(packageName))
        val holder = WindApp.instance
        // The Application comes from WindApp's instance when present, otherwise from its static
        // field, and otherwise from ActivityHelper.
        val application: Application = if (holder != null) {
            holder.app
        } else {
            WindApp.sApp ?: ActivityHelper.getApp()
        }
        installed = application.packageManager.queryIntentActivities(
            intent,
            PackageManager.GET_RESOLVED_FILTER
        ).size > 0
        return installed
    }

    /**
     * 当前网络是否可用
     */
    @JSBridge(action = "isNetworkAvailabel")
    private fun isNetworkAvailable(): Int {
        val isAvailable: Boolean = NetworkUtils.isConnected()
        // Returns 1 when connected and 0 otherwise, as the codes of the characters U+0001 and
        // U+0000.
        return if (isAvailable) '\u0001'.code else '\u0000'.code
    }

    /**
     * 页面返回首页功能
     */
    @JSBridge(action = "popvc_root")
    private fun jumpToRoot() {
        // PopToRootTask receives the lifecycle manager and this context and runs on the UI thread.
        ThreadUtils.runOnUiThread(
            PopToRootTask(
                AppLifecycleManager.InstanceHolder.INSTANCE,
                context
            )
        )
    }

    /**
     * 打开其它app
     */
    @JSBridge(action = "openApp")
    private fun openApp(arg: Map<String, String>) {
        val packageName = arg[ParamKeys.keys[0]]
        // Starts the same data-only intent that isInstalledApp resolved. A missing value, or one
        // that no activity answers, is ignored without any reply.
        if (packageName != null && isInstalledApp(packageName)) {
            val intent = Intent()
            intent.setData(Uri.parse(packageName))
            context.startActivity(intent)
        }
    }

    /**
     * 页面跳转
     */
    @JSBridge(action = "pageJump")
    private fun pageJump(arg: Map<String, String>) {
        try {
            // A missing jsonData becomes an empty string. Anything that does not parse into a JSON
            // object ends the call without a jump.
            val json = arg["jsonData"] ?: ""
            if (JsonUtils.toJsonObject(json) == null) {
                return
            }

            // 执行另外跳转命令
            jumpWithCallback(context, "pagejump", json, Consumer { })
        } catch (throwable: Throwable) {
            // Any throwable from parsing or the jump is printed and not rethrown to the bridge.
            throwable.printStackTrace()
        }
    }

    /**
     * 打电话
     */
    @JSBridge(action = "phoneCall")
    private fun phoneCall(arg: Map<String, String>) {
        val phoneNum = arg[ParamKeys.keys[0]]
        val secondParam = arg[ParamKeys.keys[1]]
        // The dialer opens only from onPermissionGot; both denial callbacks do nothing, so the
        // page gets no signal either way.
        val callback: PermissionCallback = object : PermissionCallback {
            override fun onPermissionGot() {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in, rather than placing
                    // the call.
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$phoneNum")
                    )
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPermissionDenied(permission: String) {
            }

            override fun onPermissionDeniedAndNeverAskAgain() {
            }
        }
        // 先申请电话权限，获取后跳转拨号
        val activity = web.context
        val perms =
            arrayOf(Manifest.permission.CALL_PHONE)
        val ratioStr: String =
            AppContext.getStringSafe(StringIds.permission_rationale_call)
        // The same rationale text is passed for both rationale arguments.
        PermissionHelper.requestPermissions(
            activity,
            perms,
            ratioStr,
            ratioStr,
            callback
        )
    }

    /**
     * 重新登录
     */
    @JSBridge(action = "relogin")
    private fun reLogin() {
        try {
            val lift = AppLifecycleManager.InstanceHolder.INSTANCE
            // Finishes only the topmost activity, so the user lands on whatever activity sits
            // below it; exceptions are printed and ignored.
            lift.finishTopActivity()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求应用的gps权限
     */
    @JSBridge(action = "requestGps")
    private fun requestGps(arg: Map<String, String>) {
        // 获得函数名(动态js获取)
        val declaredCommand = arg["callback"]
        // Without a callback name there is nowhere to report the result, so no permission is
        // requested at all.
        if (declaredCommand == null || declaredCommand.isEmpty()) {
            return
        }

        // 两个权限取消后回调，权限结果
        val callback = GpsPermissionListener(web, declaredCommand)
        val ratioStr: String =
            AppContext.getStringSafe(StringIds.permission_rationale_location)
        //读取状态权限
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // GpsPermissionListener holds the WebView weakly, so a pending permission or location
        // result does not keep the page alive. The first rationale argument is empty here.
        PermissionHelper.requestPermissions(web.context, perms, "", ratioStr, callback)
    }

    /**
     * 获取Shell信息
     * shell获取信息
     */
    @JSBridge(action = "shellGetInfo")
    private fun shellGetInfo(arg: Map<String, String>) {
        // state--->sessionid, mobile, email, isOpenUser  -- session id ， 手机号码， 邮箱，用户是否开户
        val stateStr = arg[ParamKeys.keys[0]] ?: ""
        // 获得函数名(动态js获取)
        val declaredCommand = arg["callback"] ?: ""
        // Builds a comma-separated argument list in the order requested. For example, state
        // sessionid,mobile with session abc and mobile 123 runs javascript:cb("abc",123);.
        val result = StringBuffer()
        // Nothing is sent back when either the callback name or the state list is empty.
        if (!TextUtils.isEmpty(declaredCommand) && !TextUtils.isEmpty(stateStr)) {
            try {
                // 拆分state获取要设置的参数信息名称
                val states = stateStr.split(",".toRegex())
                    .toTypedArray()
                for (i in states.indices) {
                    // Only sessionid and email are JSON-quoted here, and stableData values arrive
                    // pre-quoted. mobile, userid and unknown keys are inserted bare, so an empty
                    // value leaves an empty slot between commas.
                    val value = if (states[i] == "sessionid" || states[i] == "email") {
                        JSON.toJSONString(getUserData(states[i]))
                    } else {
                        getUserData(states[i])
                    }
                    if (i != states.size - 1) {
                        result.append(value).append(",")
                    } else {
                        result.append(value)
                    }
                }
                // The script runs only after every value has been appended; an exception inside
                // the loop skips the callback entirely.
                web.loadUrl("javascript:$declaredCommand($result);")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取用户信息
     */
    @JSBridge(action = "shellUserInfo")
    private fun shellGetUserInfo(): String {
        val info = UserInfo()
        info.userid = getUserData("userid")
        info.userphone = getUserData("mobile")
        info.email = getUserData("email")
        // isOpenUser has no case in getUserData and no entry from initUserData, so it resolves to
        // an empty string and is then reported as NO.
        info.isOpenUser = getUserData("isOpenUser")
        if (TextUtils.isEmpty(info.isOpenUser)) {
            info.isOpenUser = "NO"
        }

        val authData = authData
        val application: BaseApplication = BaseApplication.instance
        var appVersion = ""
        val context = application.baseContext
        if (context != null) {
            try {
                // The version name is read from the package manager for the application's own
                // package; any failure leaves it empty.
                val versionName = context.packageManager.getPackageInfo(
                    context.packageName, 0
                ).versionName
                appVersion = versionName
            } catch (e: Exception) {
            }
        }

        info.version = appVersion
        if (authData != null) {
            info.loginname = authData.loginName
            info.username = authData.UserName
            // IsExperience is compared through its string form, so a numeric 1 or the text "1"
            // both map to true, and anything else maps to false.
            info.isExperience = if ("1" == "${authData.IsExperience}") {
                "true"
            } else {
                "false"
            }
            // The account stage comes from the per-user account cache; a missing cache leaves
            // accounttype null.
            val cache = AccountDataCache.loadCache(authData.UserID)
            info.accounttype = cache?.getValue("AccountStage")
        }

        // 增加获取渠道分销信息 -- 有待定义
        val service = SessionKeys.service
        val info1 = service?.userId
        // company and amname are overwritten only with non-empty values from the session service;
        // otherwise UserInfo keeps its default.
        if (!TextUtils.isEmpty(info1)) {
            info.company = info1
        }

        val info2 = service?.getDeviceId()
        if (!TextUtils.isEmpty(info2)) {
            info.amname = info2
        }

        val json = JsonUtils.toJson(info) ?: ""
        if (AppSettings.switchLogo) {
            Logger.d("WebView", "shellGetUserInfo = $json")
        }

        return json
    }

    /**
     * 页面跳转，不支持回掉
     */
    @JSBridge(action = "shellJumpPage")
    private fun shellJumpPage(arg: Map<String, String>) {
        val viewId = arg[ParamKeys.keys[0]]
        val title = arg[ParamKeys.keys[1]]
        val json = arg[ParamKeys.keys[2]] ?: ""

        // The JSON goes to jumpWithCallback without the JSON-object check that pageJump makes;
        // failures are logged under the pagejump tag instead of printed.
        try {
            // 执行另外跳转命令
            jumpWithCallback(context, "pagejump", json, Consumer { })
        } catch (throwable: Throwable) {
            Logger.d("pagejump", throwable.stackTraceToString())
        }
    }

    /**
     * 获取SessionId
     */
    @JSBridge(action = "shellSessionId")
    private fun shellSessionId(): String {
        // Gives the same value and logging as the getSession action.
        return getSessionId()
    }

    /**
     * 页面用户行为统计
     */
    @JSBridge(action = "shellUserAction")
    private fun shellUserAction(arg: Map<String, String>) {

        // jsonData is first read as one ActionInfo that carries its own action id and parameters.
        // If that yields null, it is read as a bare array of ActionParamInfo and reported under
        // the id argument.
        val funcId = arg["id"]
        val json = arg["jsonData"]
        // 获得ActionInfo
        val actionInfo: ActionInfo? = JsonUtils.fromJson(
            json,
            ActionInfo::class.java
        )

        if (null != actionInfo) {
            userAction(actionInfo.getActionid(), actionInfo.getParams())
        } else {
            val params: List<ActionParamInfo>? = ShellDelegate.parseArray(json, ActionParamInfo::class.java)
            userAction(funcId, params)
        }
    }

    /**
     * 页面用户行为统计
     */
    @JSBridge(action = "userAction")
    private fun userAction(arg: Map<String, String>) {
        val funcId = arg["id"]
        val dataStr = arg["jsonData"]
        val params = ArrayList<SkyUserAction.ParamItem>()
        val json: JSONObject?
        try {
            // Every top-level field of jsonData with a non-empty key and a non-null value becomes
            // a ParamItem holding the value's toString, so {"a":1,"b":null} reports only a=1. A
            // null object still tracks funcId with no parameters, while an exception anywhere
            // skips tracking silently.
            json = JsonUtils.toJsonObject(dataStr)
            if (json != null) {
                val keys = json.keys
                if (keys != null) {
                    // 遍历所有
                    val iter: Iterator<String?> = keys.iterator()
                    while (iter.hasNext()) {
                        val key = iter.next()
                        if (key != null && key?.isNotEmpty() == true && json[key] != null) {
                            params.add(
                                SkyUserAction.ParamItem(
                                    key, json[key].toString()
                                )
                            )
                        }
                    }
                }
            }
            val paramItems = params.toTypedArray<SkyUserAction.ParamItem>()
            FunctionIdRegistry.trackFunction(funcId, *paramItems)
        } catch (e: Exception) {
        }
    }

    /**
     * 数据获取接口，调用sky接口并把结果回调给web页面
     */
    @JSBridge(action = "shellSkyData")
    fun getSkyData(arg: Map<String, String>) {
        // 获得请求命令
        var paramStr = arg[ParamKeys.keys[0]]
        // 获取请求命令对应参数
        val dataStr = arg[ParamKeys.keys[1]]
        // 获得动态js方法
        val callback = arg["callback"]
        // A missing callback becomes an empty string, which is the name doSkyData later calls.
        val success: String = callback ?: ""
        // The ValueHolder carries a descriptive label that is sent with the request as its last
        // argument.
        val skyInfo = ValueHolder()
        skyInfo.value="web页面与app交互，调用sky接口"
        val config = ShellInit.config
        // The data interface is obtained from InterfaceFactory, with GetSkyDataBo supplied as the
        // implementation class.
        val skyDataBo: IGetSkyDataBo =
            InterfaceFactory.getInterface(
                IGetSkyDataBo::class.java,
                GetSkyDataBo::class.java,
                null
            )
        // The request sends the same config fields that initUserData caches (appName, token and
        // appKey), followed by the page's command and its parameters.
        skyDataBo.getSkyData(
            config.appName,
            config.token,
            config.appKey,
            paramStr,
            dataStr,
            object : BaseRequestObjectListener<SkyDataResp>() {
                override fun onError(
                    error: Error,
                    token: Token<*>?,
                    handle: BaseHandle,
                    errorData: Any
                ) {
                    // Errors are shown only as a toast on the UI thread and never reach the page
                    // callback. A String errorData is shown in preference to the parsed error.
                    ThreadUtils.runOnUiThread {
                        if (errorData is String) {
                            JsonUtils.showToast(errorData.toString(), 1)
                        } else {
                            JsonUtils.showToast(
                                Error.ErrorParse.parse2Str(error), 1
                            )
                        }
                    }
                }

                // Successful results go through doSkyData, which handles the move to the UI
                // thread.
                override fun render(result: SkyDataResp) {
                    // 返回数据
                    doSkyData(success, result)
                }
            },
            skyInfo
        )
    }

    /**
     * 系统消息分发的路由点
     */
    @JSBridge(action = "messageDispatcher")
    fun messageDispatcher(args: Map<String, String>) {
        val message = args[ParamKeys.keys[0]]
        // The message is only logged here; it is not routed anywhere.
        LogUtil.logDebug("CommonDelegate", message)
    }

    /**
     * 打开url地址
     */
    @JSBridge(action = "openurl")
    fun openUrl(arg: Map<String, String>) {
        // A missing or unparsable jsonData gives null, which openUrl ignores.
        openUrl(
            JsonUtils.fromJson(
                arg["jsonData"],
                UrlInfo::class.java
            )
        )
    }

    /**
     * 打开内置web页面加载指定地址
     */
    @JSBridge(action = "openwebview")
    fun openwebview(arg: Map<String, String>) {
        // 获取要加载地址
        val url = arg[ParamKeys.keys[0]] ?: return
        // The intent is limited to this app's package and selected by its action name, so only an
        // in-app activity that answers that action receives the URL under stock_commom_url.
        val intent = Intent()
        intent.setAction("wind.android.ConfigSettingActivity")
        intent.setPackage(BaseApplication.instance.packageName)
        val data = Bundle()
        data.putString("stock_commom_url", url)
        intent.putExtras(data)
        context.startActivity(intent)
    }

    /**
     * 打开一个网址<br></br>
     *
     *
     * 非内嵌页面用浏览器打开；指定功能号或特定地址走页面跳转；其余用内置web页面打开
     */
    private fun openUrl(info: UrlInfo?) {
        // Chooses one of three routes: the external VIEW handler, a page jump built from a
        // command, or the in-app web activity. A null info or an empty URL does nothing.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return
        }

        try {
            // 非内嵌页面用浏览器打开
            if (!info.isIsembed() && !AppSettings.isMonkeyTest) {
                // Non-embedded URLs go to the external VIEW handler unless monkey testing is on;
                // in that case they fall through to the embedded branches.
                val viewIntent =
                    Intent("android.intent.action.VIEW")
                val content_url = Uri.parse(info.getUrl())
                viewIntent.setData(content_url)
                context.startActivity(viewIntent)
            } else {
                // 指定功能号或特定地址走页面跳转
                if (StringUtils.isEqualTo(
                        info.getFunctionid(),
                        "922601750003"
                    ) || ServerListManager.isTestHost(
                        info.getUrl()
                    )
                ) {
                    // The command is built by string concatenation, so a URL u gives
                    // {"operate":"openurl","data":{"url":"u","functionid":922601750003}}.
                    val paytoJson = ("{"
                            + "\"operate\":\"openurl\","
                            + "\"data\":"
                            + "{\"url\":" + "\"" + info.getUrl() + "\""
                            + ",\"functionid\":922601750003}}")

                    // backToMainLaunch固定为true
                    val callback =
                        Consumer<Bundle> { bd ->
                            bd.putBoolean("backToMainLaunch", true)
                        }
                    // 执行正常跳转命令
                    val triple = parseOperate(paytoJson)
                    // A null result from parseOperate means no jump. triple.second is passed both
                    // as the data extra and as the jump argument.
                    if (triple != null) {
                        val bundle = Bundle()
                        bundle.putString("data", triple.second)
                        bundle.putString("extends", triple.third)
                        bundle.putString("jumpFrom", "webshell")
                        // The consumer always sets backToMainLaunch to true before the jump
                        // starts.
                        callback.accept(bundle)
                        startPageJump(context, triple.first, triple.second, bundle)
                    }
                } else {
                    // Otherwise the in-app web activity opens with the title-bar, search-button,
                    // title, back-to-main and share options copied from UrlInfo.
                    val intent =
                        Intent("wind.android.ConfigSettingActivity")
                    intent.setPackage(context.getPackageName())
                    intent.putExtra("stock_commom_url", info.getUrl())
                    intent.putExtra("hastitlebar", info.isHastitlebar())
                    intent.putExtra("hassearchbtn", info.isHassearchbtn())
                    intent.putExtra("title", info.getTitle())
                    intent.putExtra(
                        "backToMainLaunch",
                        info.isBackToMainLaunch()
                    )
                    intent.putExtra("isshare", info.getIsshare())
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * web行为时操作
     * @param funcId 函数id
     * @param params 上报的参数
     */
    private fun userAction(funcId: String?, params: List<ActionParamInfo>?) {
        val items =
            if (params != null)
                // A null list tracks the function id with no parameters; otherwise each
                // ActionParamInfo maps, in order, to one ParamItem by name and value.
                Array(params.count()) { i ->
                    SkyUserAction.ParamItem(params[i].getParamname(), params[i].getParamvalue()) }
            else arrayOf<SkyUserAction.ParamItem>()
        FunctionIdRegistry.trackFunction(funcId, *items)
    }

    /**
     * 是否是匿名用户
     */
    @JSBridge(action = "isOnymous")
    private fun isOnymous(): Boolean {
        // Always reports true, whatever the login state.
        return true
    }

    /**
     * GPS权限监听类
     */
     class GpsPermissionListener(web: WebView, private val callback: String) :
        PermissionCallback {
        /**
         * Kept as a WeakReference, so a late permission or location result does not hold the
         * WebView in memory.
         */
        private var webViewRef: WeakReference<WebView>? = null

        init {
            webViewRef = WeakReference<WebView>(web)
        }

        /**
         * 通知, webview有数据加载完成
         *
         * @param data
         */
        private fun callWeb(data: String) {
            // Results that arrive after the WebView has been collected are dropped.
            if (webViewRef?.get() == null) {
                return
            }
            if (TextUtils.isEmpty(callback)) {
                return
            }
            // The data is wrapped in single quotes, so the page receives one string argument, such
            // as cb('lat=31.2,lon=121.5'). Denial, disabled location and a failed fix all send
            // cb('').
            webViewRef!!.get()?.loadUrl("javascript:$callback('$data')")
        }

        override fun onPermissionDenied(permission: String) {
            callWeb("")
        }

        override fun onPermissionDeniedAndNeverAskAgain() {
            callWeb("")
        }

        @RequiresPermission(allOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
        override fun onPermissionGot() {
            val locationUtils = LocationUtils
            val isEnabled =
                locationUtils.isLocationEnabled()
            try {
                // A fix is requested only when location services are enabled; otherwise the empty
                // result is sent at once.
                if (isEnabled) {
                    locationUtils.requestLocation(
                        3000,
                        object : LocationCallback {
                            override fun onLocationReturned(location: Location) {
                                val lat = "lat=" + location.getLatitude()
                                val lon = ",lon=" + location.getLongitude()
                                callWeb(lat + lon)
                            }

                            override fun onLocationFailed(errorCode: Int, errorMessage: String) {
                                callWeb("")
                            }
                        })
                } else {
                    callWeb("")
                }
            } catch (e: Exception) {
                // Exceptions from the location request are printed, and in that case no callback
                // reaches the page.
                e.printStackTrace()
            }
        }
    }
}
