/*
 * Routes commands from a hybrid web page to native Android actions for one host activity and its
 * web view. On construction it gathers handlers from a service lookup and from DelegateRegistry,
 * attaches every ordinary handler, and picks a single PageDelegate by URL or by default flag.
 * register() then lets this bridge, the ordinary handlers and the chosen page handler add their
 * executors to one shared command map. Annotated actions read positional values through
 * ParamKeys.keys, and results go back to the page as tasks posted to the web view.
 */
package app.web.task

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import annotation.MethodAnnotation
import app.helper.ActivityHelper
import app.base.WindApp
import app.login.util.LogUtil
import app.jsbridge.BridgeMarker
import app.jsbridge.HybridHandler
import bridge.param.ParamKeys
import app.logging.Logs
import app.router.ServiceProxyFactory
import app.sky.util.JsonUtils
import app.util2.StringUtils
import app.web.R
import app.webview.bridge.CommandExecutor
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.event.WebMessage
import com.selmetix.lib.web.HybridWebView
import com.selmetix.lib.web.NewWindowActivity
import messagechannel.subscribe.MessageBus
import shell.model.UrlInfo

open class WebBridgeDelegate(val host: FragmentActivity, webView: HybridWebView) :
    HybridHandler(), BridgeMarker {

    /**
     * Runnables that flushPendingTasks runs in insertion order and then clears.
     */
    val pendingTasks = ArrayList<Runnable>()

    /**
     * Non-page handlers, already attached, with service-loaded ones first and registry ones after
     * them.
     */
    val delegates: List<HybridHandler>
    /**
     * The single page handler; construction throws if there is neither a URL match nor a default.
     */
    val pageDelegate: PageDelegate

    init {
        val delegates = LogUtil.loadServices(HybridHandler::class.java).toMutableList()
        for (clazz in DelegateRegistry.delegateClasses) {
            // A class that fails to instantiate or cast is skipped, so one broken registry entry
            // does not stop the bridge from being built.
            kotlin.runCatching {
                delegates.add(clazz.newInstance() as HybridHandler)
            }
        }
        var pageDelegate: PageDelegate? = null
        var defaultDelegate: PageDelegate? = null
        val delegateList = ArrayList<HybridHandler>()
        for (delegate in delegates) {
            if (delegate is PageDelegate) {
                // If several page handlers are flagged default, the last one in the list wins; URL
                // matches below follow the same last-wins rule.
                if (delegate.isDefault) {
                    defaultDelegate = delegate
                }
                // A URL match always beats the default, whatever their order in the list.
                if (StringUtils.contains2(webView.url, delegate.targetUrl, true)) {
                    pageDelegate = delegate
                }
                // Page handlers are held back so that only the chosen one is attached; the others
                // are never attached or registered.
                continue
            }
            delegate.attach(host, webView, this@WebBridgeDelegate)
            delegateList.add(delegate)
        }
        // Example: two page handlers, neither matching the URL, one flagged default, so the
        // default one is used.
        if (pageDelegate == null) {
            pageDelegate = defaultDelegate
        }
        if (pageDelegate == null) {
            throw IllegalStateException(" pageDelegate can not as null")
        }
        pageDelegate.attach(host, webView, this@WebBridgeDelegate)
        val pair = Pair(pageDelegate, delegateList)
        this.delegates = pair.second
        this.pageDelegate = pair.first
        // This bridge is never passed to attach here, so it sets its inherited activity and
        // webView fields directly.
        this.activity = host
        this.webView = webView
    }

    @MethodAnnotation(action = "hybrid_statusbar_color")
    open fun setStatusBarColor(map: HashMap<String, String>?) {
        // A map with no values is ignored.
        if (map == null || map.values.size < 1) {
            return
        }
        val color = map[ParamKeys.keys[0]]
        // The first value must be a color string that Color.parseColor accepts, such as #RRGGBB;
        // any other string makes it throw.
        val itColor = Color.parseColor(color)
        // A color that parses to 0, such as #00000000, is ignored.
        if (host != null && itColor != 0) {
            host.runOnUiThread(StatusBarStyleTask(this, color, itColor))
        }
    }

    @MethodAnnotation(action = "goBack")
    open fun goBack() {
        // Goes through the host activity's back handling, including any override it has.
        host.onBackPressed()
    }

    @MethodAnnotation(action = "hybrid_toast")
    open fun onNativeToast(map: HashMap<String, String>?) {
        // Needs at least two values.
        if (map == null || map.values.size < 2) return
        val keys = ParamKeys.keys
        val content = map[keys[0]]
        // The second value must parse as an integer, otherwise parseInt throws and no toast is
        // shown.
        Integer.parseInt(map[keys[1]])
        // Prefixing with an empty string turns missing content into the text null rather than
        // failing.
        ToastUtils.showShort("" + content)
        Logs.debugWithTag("BaseAdapterDelegate", "mNativeToast content:$content")
    }

    @MethodAnnotation(action = "openUrlByNativeWebview")
    open fun onOpenUrlWithNewWebView(map: HashMap<String, String>?) {
        // The first value is either a JSON object with url, title and visible, or a bare URL when
        // it does not parse as an object.
        if (map == null || map.values.size < 1) return

        val keys = ParamKeys.keys
        val obj = JsonUtils.parseJsonObject(map[keys[0]])
        var title: String? = ""
        var visible = true
        val url = if (obj == null) {
            map[keys[0]]
        } else {
            val pu = obj.getString("url")
            title = obj.getString("title")
            // visible stays true when the key is absent or empty; toBoolean is true only for true
            // in any letter case, so yes or 1 hide the head.
            if (obj.getString("visible") != null) {
                val str = obj.getString("visible")
                visible = if (TextUtils.isEmpty(str)) {
                    true
                } else {
                    try {
                        str.toBoolean()
                    } catch (e: java.lang.Exception) {
                        java.lang.Boolean.valueOf(true)
                    }
                }
            }
            pu
        }
        // A missing or empty url ends here, including a JSON object that has no url key.
        if (TextUtils.isEmpty(url)) return
        val info = UrlInfo().apply {
            isIsembed = true
            // The title bar is enabled only when a non-empty title was given.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title)
                isHastitlebar = true
            }
            isHeadVisible = visible
            this.url = url
            setHassearchbtn(false)
            setBackToMainLaunch(true)
        }
        // The extras use the same keys that openUrlWithInfo puts into its WebMessage.
        val intent = Intent(this.host, NewWindowActivity::class.java)
        intent.putExtra("CACHE_PRELOAD_KEY", "cache_webview")
        intent.putExtra("has_fragment_head", info.isHastitlebar)
        intent.putExtra("fragment_head_title", info.title)
        intent.putExtra("head_visible", info.isHeadVisible)
        intent.putExtra("stock_commom_url", info.url)
        host.startActivity(intent)
    }

    @MethodAnnotation(action = "showImgByNative")
    open fun onShowImgTask(map: HashMap<String, String>) {
        // Unlike the map-checking actions, this one assumes the first value is a JSON object
        // string holding url.
        val key = map[ParamKeys.keys[0]]
        val url = JSON.parseObject(key).getString("url")
        if (TextUtils.isEmpty(url)) return
        ServiceProxyFactory.Holder.instance.getMediaService().openUrl(host, url)
    }

    @MethodAnnotation(action = "userActionNew")
    open fun onUserActionNew(map: HashMap<String, String>) {
        val key = map[ParamKeys.keys[0]]
        val jsonObject = JSON.parseObject(key)
        val actionParams = HashMap<String, String>()
        // The id becomes the event name and every other key becomes a string parameter; for
        // example, {"id":"tap","pos":3} tracks tap with pos=3.
        val eventName = jsonObject.getString("id")
        // Removing id before the copy keeps the event name out of the parameters.
        jsonObject.remove("id")
        val keyList = jsonObject.keys
        for (k in keyList) {
            actionParams[k] = jsonObject.getString(k)
        }
        ServiceProxyFactory.Holder.instance.getMediaService().trackEvent(WindApp.getApplication(), eventName, actionParams)
    }

    @MethodAnnotation(action = "openurl")
    open fun openUrl(map: HashMap<String, String>) {
        // Both URL actions read the jsonData key rather than a positional key.
        dispatchUrlAction("openurl", map["jsonData"])
    }

    @MethodAnnotation(action = "presenturl")
    open fun openUrl2(map: HashMap<String, String>) {
        dispatchUrlAction("presenturl", map["jsonData"])
    }

    @MethodAnnotation(action = "UserDeleteAccount")
    open fun onUserDeleteAccount() {

    }

    @MethodAnnotation(action = "PASTEBOARD")
    open fun pasteboard(map: HashMap<String, String>) {
        val key = map[ParamKeys.keys[0]]
        if (key == null || key == "") return
        var content = key
        // One pair of enclosing double quotes is stripped only when the value is longer than two
        // characters, so "abc" in quotes copies abc, while a bare pair of quotes is copied
        // unchanged.
        if (key.length > 2 && key.startsWith("\"") && key.endsWith("\"")) content =
            key.substring(1, key.length - 1)
        val cm = ActivityHelper.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The package name is used as the clip label.
        cm.setPrimaryClip(ClipData.newPlainText(ActivityHelper.getApp().getPackageName(), content))
    }

    @MethodAnnotation(action = "hybrid_open_url")
    private fun onOpenUrl(map: HashMap<String, String>?) {
        if (map == null || map.values.size < 1) {
            return
        }
        val url = map[ParamKeys.keys[0]]
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // All double quotes are removed first, so a value wrapped in quotes still parses as a
            // URI.
            intent.data = Uri.parse(url!!.replace("\"", ""))
            host.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The fallback names a fixed browser activity and keeps any quotes in the URL; if that
            // activity is absent as well, its exception is not caught here.
            val it = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            it.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
            host.startActivity(it)
        }
    }

    @MethodAnnotation(action = "HYBRID_DISABLE_SCREEN_SHOT")
    open fun disableScreenshot(map: java.util.HashMap<String, String>) {
        // The map is not read; the window change is handed to a task on the UI thread.
        ThreadUtils.runOnUiThread(SetFlagTrueTask(this))
    }

    @MethodAnnotation(action = "HYBRID_ENABLE_SCREEN_SHOT")
    open fun enableScreenshot(map: java.util.HashMap<String, String>) {
        // Same pattern as disableScreenshot, with the opposite flag task.
        ThreadUtils.runOnUiThread(SetFlagFalseTask(this))
    }

    @MethodAnnotation(action = "GO_WORKBENCH")
    open fun goWorkbench(map: java.util.HashMap<String, String>?) {
        // Needs two values: the function code first and the function name second, which are passed
        // to WorkbenchJsTask in name, code order.
        if (map == null || map.values.size < 2) return
        val keys = ParamKeys.keys
        val funCode = map[keys[0]]
        val funName = map[keys[1]]
        webView.post(WorkbenchJsTask(this, funName, funCode))
    }

    override fun register(map: MutableMap<String, CommandExecutor>) {
        // Registration runs in this order: this bridge, then the attached handlers in list order,
        // then the page handler.
        super.register(map)
        for (delegate in delegates) {
            delegate.register(map)
        }
        pageDelegate.register(map)
    }

    @MethodAnnotation(action = "hideKeyboard")
    open fun onHideKeyboard() {
        host.runOnUiThread(HideKeyboardTask(this))
    }

    override fun release() {
    }


    @MethodAnnotation(action = "phoneCall")
    open fun tel(map: java.util.HashMap<String, String>) {
        val keys = ParamKeys.keys
        val phone = map[keys[0]]
        val tips = map[keys[1]]
        // Nothing happens without a phone number.
        if (TextUtils.isEmpty(phone)) return
        // With a non-empty tip, a dialog shows it and only the OK button dials; without one, the
        // number is dialed at once.
        if (!TextUtils.isEmpty(tips)) {
            AlertDialog.Builder(this.host)
                    .setTitle(host.getString(R.string.string_tips))
                    .setMessage(tips)
                    .setPositiveButton(
                            host.getString(R.string.string_ok),
                            DialogClickListener(
                                    this, phone
                            )
                    )
                    .setNegativeButton(
                            host.getString(R.string.string_cancel),
                            null
                    )
                    .show()
        } else {
            dialNumber(phone)
        }
    }


    /**
     * ----------------------以下代码为public ---------------------------------
     */
    fun dialNumber(phone: String?) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; a
        // null phone gives tel:null.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        try {
            host.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is only printed, so the page gets no error back.
            e.printStackTrace()
        }

    }

    @MethodAnnotation(action = "get_board")
    open fun getBoard(map: java.util.HashMap<String, String>) {
        // The first value names the page callback that receives the clipboard text.
        val callbackName = map[ParamKeys.keys[0]]
        if (TextUtils.isEmpty(callbackName)) {
            return
        }
        val clipboard =
            ActivityHelper.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboard.primaryClip
        var text: CharSequence? = null
        // Only the first clip item is read; if it has no text, the result is treated as empty.
        if (clipData != null && clipData.itemCount > 0) {
            text = clipData.getItemAt(0).text
        }
        if (text == null) {
            text = ""
        }
        // With empty text no callback is posted, so the page gets no reply at all.
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Success is reported as code 0 with an empty msg.
        postCallback(0, "", text.toString(), callbackName)
    }

    open fun postJsonCallback(code: Int, msg: String, data: JSON, callbackName: String) {
        val obj = JSONObject()
        obj["code"] = code
        obj["msg"] = msg
        // data is kept as a JSON value, not a string, unlike in postCallback.
        obj["data"] = data as Any

        webView.post(WebCallbackJsonString(this, callbackName, obj))
    }


    open fun postCallback(code: Int, msg: String, data: String?, callbackName: String?) {
        Logs.debugWithTag(
            "BaseAdapterDelegate",
            "callWebCalback code:$code/msg:$msg/data:$data"
        )
        val obj = JSONObject()
        obj["code"] = code
        obj["msg"] = msg
        // Example: postCallback(0, "", "abc", "cb") builds {"code":0,"msg":"","data":"abc"} and
        // hands it, with cb, to JsCallbackConcat on the web view.
        obj["data"] = data

        webView.post(JsCallbackConcat(this, callbackName, obj))

    }

    fun dispatchUrlAction(action: String, jsonData: String?) {
        // openurl maps jsonData straight into UrlInfo, so all of its fields come from the page;
        // any other action besides presenturl does nothing.
        if ("openurl" == action) {
            openUrlWithInfo(
                JsonUtils.parseObject(
                    jsonData,
                    UrlInfo::class.java
                )
            )
        } else if ("presenturl" == action) {
            try {
                // presenturl uses only the url field and always opens embedded with a title bar;
                // any parse error is printed and nothing opens.
                val obj: JSONObject? = JsonUtils.parseJsonObject(jsonData)
                if (obj != null) {
                    obj.getString("id")
                    val url = obj.getString("url")
                    val urlInfo = UrlInfo()
                    urlInfo.isHastitlebar = true
                    urlInfo.isIsembed = true
                    urlInfo.url = url
                    urlInfo.setHassearchbtn(false)
                    urlInfo.setBackToMainLaunch(true)
                    openUrlWithInfo(urlInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun flushPendingTasks() {
        // flushOnce lives in the companion object and is shared by every bridge in the process, so
        // only the first call on any instance runs its tasks, and later calls return without
        // running or clearing them.
        if (!flushOnce) return else flushOnce = false
        for (r in pendingTasks) {
            r.run()
        }
        pendingTasks.clear()
    }


    fun openUrlWithInfo(info: UrlInfo) {
        Logs.debugWithTag("BaseAdapterDelegate", "openUrl urlInfo:" + info.toString())

        // A non-embedded URL goes to whichever external app handles ACTION_VIEW; an embedded one
        // is posted on the MessageBus as a type 1 WebMessage for a subscriber to open.
        if (!info.isIsembed) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(info.url)
            host.startActivity(intent)
        } else {
            val message = WebMessage()
            message.setMessageType(1)
            // The extras are added only when url is set, but the UrlInfo itself is always
            // attached.
            if (info.url != null) {
                message.putString("stock_commom_url", info.url)
                message.putString("CACHE_PRELOAD_KEY", "cache_webview")
                message.putBoolean("has_fragment_head", info.isHastitlebar)
                message.putString("fragment_head_title", info.title)
                message.putBoolean("head_visible", info.isHeadVisible)
            }
            message.putSerializable("UrlInfo", info)
            MessageBus.getDefault().post(message)
        }
    }


    fun setSecureFlag(enable: Boolean) {
        // FLAG_SECURE stops screenshots and screen recording of the window; each branch skips the
        // window call when the flag already has the wanted state.
        if (enable) {
            if ((host.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0) return
            host.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            if ((host.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) == 0) return
            host.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    companion object {
        /**
         * Nothing in this class sets it back to true once flushPendingTasks has cleared it.
         */
        @JvmField
        var flushOnce = true
    }
}
