/*
 * Exposes native functions to JavaScript in a WebView through @JavascriptInterface methods, and
 * most of them forward to a ReactHandler2 under a fixed action name. Nullable arguments are turned
 * into empty strings. They are then sent one of three ways: as a bare action through dispatch, as
 * a named map through dispatchWithParams, or as a positional array through dispatchWithArgs, which
 * maps each position onto ParamKeys.keys. handler must be set through setShellProxy before
 * JavaScript calls any forwarding method, or the lateinit read throws. saveData and getData skip
 * the handler and read or write PrefsHelper directly. shellreq parses JSON commands and either
 * answers them synchronously or posts them to the main thread.
 */
package shell.jsintf

import android.webkit.JavascriptInterface
import app.util2.PrefsHelper
import app.webview.bridge.CommandParser
import app.webview.bridge.ReactHandler2
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.util.AppLanguageUtils
import app.login.util.LogUtil
import bridge.param.ParamKeys

/**
 * 按位置把参数依次对应到 [ParamKeys.keys] 中的键后分发
 */
private fun ReactHandler2.dispatchWithArgs(action: String, params: Array<String>): Any? {
    // Argument i is stored under ParamKeys.keys[i]. For example, setMultiplePageTitle("A", "B")
    // yields keys[0] to "A" and keys[1] to "B", so callers must pass no more arguments than
    // ParamKeys.keys holds.
    val map: MutableMap<String, String> = HashMap()
    for (i in params.indices) {
        map[ParamKeys.keys[i]] = params[i]
    }
    return dispatchWithParams(action, map)
}

open class WindJsInterface : IWindJsInterface {

    companion object {
        const val COMMON_KEY = "wdobject"
    }

    /**
     * Assigned only in setShellProxy. Every method except saveData, getData, logWeb and
     * localLanguage reads it.
     */
    lateinit var handler: ReactHandler2

    @JavascriptInterface
    open fun saveData(moduleName: String?, key: String?, value: String?): Int {
        val prefJsCache = PrefsHelper.getInstance()
        // String templates render null as "null", so saveData("news", "font", "14") stores under
        // "news_font" and a null module gives "null_font". getData builds the same key, so the two
        // stay paired. The return value is always 1.
        val preKey = moduleName + "_" + key
        prefJsCache.putString(preKey, value)
        return 1
    }


    @JavascriptInterface
    open fun getData(moduleName: String?, key: String?): String {
        val prefJsCache = PrefsHelper.getInstance()
        val preKey = moduleName + "_" + key
        // A key that was never saved, or was stored as null, comes back as an empty string rather
        // than null.
        return prefJsCache.getString(preKey, "") ?: ""
    }

    @JavascriptInterface
    fun isNetworkAvailable(): Int {
        // Any result that is not an Int, including null, is reported to JavaScript as 0.
        return handler.dispatch("isNetworkAvailabel") as? Int ?: 0
    }

    @JavascriptInterface
    open fun logWeb(fn: String?, msg: String?) {
        LogUtil.logDebug("WebLog_$fn", msg)
    }

    @JavascriptInterface
    open fun getStockType(windcode: String?): Int {
        // Unlike isNetworkAvailable, this cast has no fallback, so the handler must return an Int
        // for this action.
        return handler.dispatchWithArgs("getStockType", arrayOf(windcode ?: "")) as Int
    }

    @JavascriptInterface
    open fun poproot() {
        handler.dispatch("popvc")
    }

    @JavascriptInterface
    fun popvc() {
        handler.dispatch("popvc")
    }

    @JavascriptInterface
    fun getdevicetoken(): String? {
        return handler.dispatch("getDeviceToken") as String?
    }


    @JavascriptInterface
    fun getphone(): String? {
        return handler.dispatch("getPhone") as String?
    }

    @JavascriptInterface
    fun getuserid(): String? {
        return handler.dispatch("getUserId") as String?
    }

    @JavascriptInterface
    fun getsessionid(): String? {
        return handler.dispatch("getSession") as String?
    }

    @JavascriptInterface
    fun getskin(): String? {
        return handler.dispatch("getSkin") as String?
    }

    @JavascriptInterface
    fun isonymous(): Boolean {
        // If the handler returns anything other than a Boolean, the page is told the user is
        // anonymous.
        return handler.dispatch("isOnymous") as? Boolean ?: true
    }

    @JavascriptInterface
    fun relogin() {
        handler.dispatch("relogin")
    }

    @JavascriptInterface
    open fun login(callback: String?) {
        handler.dispatchWithParams("login", hashMapOf(
                "callback" to (callback ?: "")
        ))
    }



    @JavascriptInterface
    fun shell_Req(jsondata: String?): String {
        return shellreq(jsondata)
    }


    @JavascriptInterface
    fun shellreq(jsondata: String?): String {
        //解析指令
        val command = CommandParser.parseCommand(jsondata ?: "")
        if (command != null) {
            //优先返回值处理
            if (command.handled) {
                // Commands the parser marks as handled run synchronously on the calling bridge
                // thread, and the handler's result goes straight back to JavaScript, with null
                // becoming an empty string.
                return handler.dispatchWithParams(command.action, command.params) as String? ?: ""
            }
            //其它指令转到主线程处理
            ThreadUtils.runOnUiThread {
                if (command.action == "shellExtraOperate") {
                    val params = command.params
                    // This local shadows the outer command. For shellExtraOperate, the action name
                    // actually dispatched comes from its "command" parameter, and only jsonData
                    // and callback are forwarded, so any other parameters are dropped.
                    val command = params["command"] ?: ""
                    val dataParams = hashMapOf(
                        "jsonData" to (params["jsonData"] ?: ""),
                        "callback" to (params["callback"] ?: "")
                    )
                    handler.dispatchWithParams(command, dataParams)
                } else {
                    handler.dispatchWithParams(command.action, command.params)
                }
            }
        }
        // Input that fails to parse yields null here, and the page receives an empty string.
        return command?.returnJson ?: ""
    }

    @JavascriptInterface
    fun closeWebview() {
        handler.dispatch("closeWeb")
    }


    /**
     * 外部调用入口
     */
    override fun setShellProxy(converter: ReactHandler2) {
        // The bridge is unusable until this runs, because each forwarding method reads the
        // lateinit handler.
        handler = converter
    }

    @JavascriptInterface
    fun setmultiplepagetitle(maintitle: String?, subtitle: String?) {
        handler.dispatchWithArgs("setMultiplePageTitle", arrayOf(maintitle ?: "", subtitle ?: ""))
    }

    @JavascriptInterface
    fun setpagetitle(title: String?) {
        handler.dispatchWithArgs("setPageTitle", arrayOf(title ?: ""))
    }


    @JavascriptInterface
    fun addstocks(codelist: String?, callback: String?) {
        // This mixes a positional key with a named one: the code list goes under ParamKeys.keys[0]
        // and the callback name under "callback".
        handler.dispatchWithParams("addStock", hashMapOf(
                ParamKeys.keys[0] to (codelist ?: ""),
                "callback" to (callback ?: "")
        ))
    }


    @JavascriptInterface
    fun openapp(scheme: String?) {
        handler.dispatchWithArgs("openApp", arrayOf(scheme ?: ""))
    }


    @JavascriptInterface
    fun messageDispatcher(message: String) {
        handler.dispatchWithArgs("messageDispatcher", arrayOf(message))
    }

    @JavascriptInterface
    fun setWindSearchTabWithIndex(index: String?) {
        handler.dispatchWithArgs("setWindSearchTabWithIndex", arrayOf(index ?: ""))
    }

    @JavascriptInterface
    fun setWindSearchMoreInfoWithIndex(index: String?) {
        handler.dispatchWithArgs("setWindSearchMoreInfoWithIndex", arrayOf(index ?: ""))
    }

    @JavascriptInterface
    fun setSearchKeywords(keyword: String?) {
        handler.dispatchWithArgs("setSearchKeywords", arrayOf(keyword ?: ""))
    }

    @JavascriptInterface
    fun callPayResult(resultStatus: String?) {
        handler.dispatchWithArgs("callPayResult", arrayOf(resultStatus ?: ""))
    }

    @JavascriptInterface
    open fun tel(phone: String?, notes: String?) {
        handler.dispatchWithArgs("phoneCall", arrayOf(phone ?: "", notes ?: ""))
    }

    @JavascriptInterface
    fun getPhoneNumber(): String {
        // The cast has no fallback, so a null or non-String result throws instead of reaching
        // JavaScript.
        return handler.dispatch("getPhoneNumber") as String
    }

    @JavascriptInterface
    fun getPhoto(base64Str: String?) {
        handler.dispatchWithArgs("getPhoto", arrayOf(base64Str ?: ""))
    }

    @JavascriptInterface
    fun useraction(adid: String?) {
        // Shares the "userAction" action with the two-argument overload below but sends only "id",
        // so the handler must tolerate a missing jsonData.
        handler.dispatchWithParams("userAction", hashMapOf(
                "id" to (adid ?: "")
        ))
    }

    @JavascriptInterface
    fun refresh() {
        handler.dispatch("refresh")
    }

    @JavascriptInterface
    fun refreshSession() {
        handler.dispatch("refreshSession")
    }

    @JavascriptInterface
    fun openLandScape() {
        handler.dispatch("openLandScape")
    }

    @JavascriptInterface
    fun closeLandScape() {
        handler.dispatch("closeLandScape")
    }

    @JavascriptInterface
    fun getinfo(infoType: String?): String? {
        return handler.dispatchWithArgs("getUserInfo", arrayOf(infoType ?: "")) as String?
    }

    @JavascriptInterface
    fun addAppFromWebWithFunctionId(appId: String?) {
        handler.dispatchWithArgs("addAppFromWebWithFunctionId", arrayOf(appId ?: ""))
    }

    @JavascriptInterface
    fun routingToAllApps() {
        handler.dispatch("routingToAllApps")
    }

    @JavascriptInterface
    fun shareContent(shareType: Int, adid: String?, sharetype: Int, name: String?) {
        // The two Int arguments are sent as decimal strings, so the order shareType, adid,
        // sharetype, name fills keys[0] through keys[3].
        handler.dispatchWithArgs(
            "shareContent",
            arrayOf("$shareType", adid ?: "", "$sharetype", name ?: "")
        )
    }

    @JavascriptInterface
    fun castScreenAction(cmdId: String?) {
        handler.dispatchWithParams("castScreenAction", hashMapOf(
                "id" to (cmdId ?: "")
        ))
    }

    @JavascriptInterface
    open fun isWifiAvailable(): Int {
        // A non-Int result, including null, becomes 0, as in isNetworkAvailable.
        return handler.dispatch("isWifiAvailable") as? Int ?: 0
    }

    @JavascriptInterface
    fun getAuthAMInfo(): String {
        // The JavaScript-facing name differs from the dispatched action, and a null or non-String
        // result returns an empty string.
        return handler.dispatch("authAmInfo") as String? ?: ""
    }

    @JavascriptInterface
    fun useraction(id: String?, jsonData: String?){
        handler.dispatchWithParams("userAction", hashMapOf(
                "id" to (id ?: ""),
                "jsonData" to (jsonData ?: "")
        ))
    }

    @JavascriptInterface
    fun requestGps(callback: String?) {
        handler.dispatchWithParams("requestGps", hashMapOf(
                "callback" to (callback ?: "")
        ))
    }

    @JavascriptInterface
    fun hideTopBarButton(type: Int) {
        handler.dispatchWithArgs("hideTopBarButton", arrayOf(type.toString()))
    }

    @JavascriptInterface
    fun webUnsubscribe(subscribeId: Int) {
        handler.dispatchWithArgs("webUnsubscribe", arrayOf(subscribeId.toString()))
    }

    @JavascriptInterface
    fun webSubscribe(subscribeId: Int, windCodes: String?, subscribeFields: String?) {
        handler.dispatchWithArgs("webSubscribe", arrayOf(subscribeId.toString(), windCodes ?: "", subscribeFields ?: ""))
    }

    @JavascriptInterface
    fun webSubscribeCreate(callback: String?) : Int {
        // The handler's Int result is passed back to JavaScript, and anything else becomes 0.
        return handler.dispatchWithParams("webSubscribeCreate", hashMapOf(
            "callback" to (callback ?: "")
        )) as? Int ?: 0
    }

    @JavascriptInterface
    fun webSbuscribeDestroy(subscribeId: Int) {
        // The JavaScript-facing method name and the dispatched action are spelled differently, so
        // renaming either one breaks its callers.
        handler.dispatchWithArgs("webSubscribeDestroy", arrayOf(subscribeId.toString()))
    }

    @JavascriptInterface
    fun webSpeedRequest(provider: Int, params: String?, callback: String?) : Int {
        // provider, params and callback fill keys[0] through keys[2]. A non-Int result becomes 0.
        return handler.dispatchWithArgs("webSpeedRequest", arrayOf(provider.toString(), params ?: "", callback ?: "")) as? Int ?: 0
    }

    @JavascriptInterface
    fun webSpeedRequestDestroy(requestId: Int) {
        handler.dispatchWithArgs("webSpeedRequestDestroy", arrayOf(requestId.toString()))
    }

    @JavascriptInterface
    fun localLanguage(): String {
        // Only two values are possible: "en" when the app language is English and "cn" for every
        // other setting.
        return if (AppLanguageUtils.isEnglishLanguage()) "en" else "cn"
    }

    @JavascriptInterface
    fun webShare(type:Int, title:String?, content: String?, url:String?, imgType: Int) {
        // The five values, including both Ints as strings, map in order to keys[0] through
        // keys[4], so ParamKeys.keys must hold at least five entries.
        handler.dispatchWithArgs("webShare", arrayOf(type.toString(), title ?: "", content ?: "", url ?: "", imgType.toString()))
    }
}
