/*
 * Exposes methods to WebView JavaScript through @JavascriptInterface and turns each call into a
 * named action plus a string map, which it passes to the ReactHandler2 set by setShellProxy. Most
 * methods turn null arguments into empty strings. Some skip the dispatch when required arguments
 * are empty, and several key their values by position in ParamKeys.keys. shellreq is the general
 * entry point: it parses a command, runs handled commands at once and returns their result, and
 * posts the rest to the UI thread while returning a prepared JSON string.
 */
package shell.jsintf

import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.webview.bridge.CommandParser
import bridge.param.ParamKeys
import app.webview.bridge.ReactHandler2
import com.blankj.utilcode.util.ThreadUtils

class ShellJsInterface : IWindJsInterface {

    /**
     * Set only by setShellProxy, which must run first: every bridge method dispatches through this
     * field, so an earlier call throws UninitializedPropertyAccessException.
     */
    private lateinit var handler: ReactHandler2

    @JavascriptInterface
    fun getAuthAMInfo() {
        handler.dispatch("authAmInfo")
    }

    /**
     * @param options jsonData
     * @param callback callback
     */
    @JavascriptInterface
    fun loadpicture(options: String?, callback: String?) {
        // TextUtils.isEmpty treats null as empty, so the casts below cannot fail; if either
        // argument is null or empty, the call is dropped with no feedback to the page.
        if (!TextUtils.isEmpty(options) && !TextUtils.isEmpty(callback)) {
            handler.dispatchWithParams("loadPicture", hashMapOf(
                    "jsonData" to options as String,
                    "callback" to callback as String
            ))
        }
    }

    @JavascriptInterface
    fun network() = handler.dispatch("network") as? String ?: "mobile"

    @JavascriptInterface
    fun openapp(scheme: String?) {
        val url = scheme ?: ""
        // values are keyed by position in ParamKeys.keys
        val values = arrayOf(url)
        val params = HashMap<String, String>()
        for (i in values.indices) {
            params[ParamKeys.keys[i]] = values[i]
        }
        handler.dispatchWithParams("openApp", params)
    }

    @JavascriptInterface
    fun pagejump(jsondata: String?) {
        val jsonData = jsondata ?: ""
        handler.dispatchWithParams("pageJump", hashMapOf("jsonData" to jsonData))
    }

    @JavascriptInterface
    fun popvc() {
        handler.dispatch("popvc")
    }

    @JavascriptInterface
    fun qqshare(options: String?, callback: String?) {
        if (!TextUtils.isEmpty(options) && !TextUtils.isEmpty(callback)) {
            // The value stored under the first ParamKeys key differs per share method: "1" here,
            // "2" in sinashare and "0" in wxshare.
            val mapModel = hashMapOf("jsonData" to (options ?: ""),
                    "callback" to (callback ?: ""),
                    ParamKeys.keys[0] to "1")
            handler.dispatchWithParams("qqShare", mapModel)
        }
    }

    @JavascriptInterface
    fun rightmenu(operations: String?) {
        val param = hashMapOf("jsonData" to (operations ?: ""))
        handler.dispatchWithParams("rightMenu", param)
    }

    override fun setShellProxy(converter: ReactHandler2) {
        handler = converter
    }

    @JavascriptInterface
    fun setmultiplepagetitle(mainTitle: String?, subTitle: String?) {
        // Null titles become empty strings, so the main title always lands under the first
        // ParamKeys key and the subtitle under the second.
        val values = arrayOf(mainTitle ?: "", subTitle ?: "")
        val params = HashMap<String, String>()
        for (i in values.indices) {
            params[ParamKeys.keys[i]] = values[i]
        }
        handler.dispatchWithParams("setMultiplePageTitle", params)
    }

    @JavascriptInterface
    fun setpagetitle(title: String?) {
        // Unlike setmultiplepagetitle, a null title skips the dispatch entirely, while an empty
        // title is still sent.
        if (title == null) return
        val values = arrayOf(title)
        val param = HashMap<String, String>()
        for (i in values.indices) {
            param[ParamKeys.keys[i]] = values[i]
        }
        handler.dispatchWithParams("setPageTitle", param)
    }

    @JavascriptInterface
    fun shellreq(jsondata: String?): String {
        val keyModel = CommandParser.parseCommand(jsondata ?: "")
        // A null parse result dispatches nothing and falls through to return an empty string.
        if (keyModel != null) {
            if (keyModel.handled) {
                // Handled commands run synchronously on the calling thread, and their dispatch
                // result is returned directly instead of returnJson.
                val result = handler.dispatchWithParams(keyModel.action, keyModel.params)
                return result as String? ?: ""
            } else {
                // Unhandled commands are posted to the UI thread, so this method returns
                // returnJson before the dispatch runs.
                ThreadUtils.runOnUiThread {
                    if (keyModel.action == "shellExtraOperate") {
                        val commandParams = keyModel.params
                        // shellExtraOperate is unwrapped: its command parameter becomes the
                        // action, and only jsonData and callback are forwarded, with missing
                        // values sent as empty strings.
                        val cmd = commandParams["command"] ?: ""
                        val jsonData = commandParams["jsonData"] ?: ""
                        val caller = commandParams["callback"] ?: ""
                        val callbackParam = hashMapOf("jsonData" to jsonData,
                                "callback" to caller)
                        handler.dispatchWithParams(cmd, callbackParam)
                    } else {
                        handler.dispatchWithParams(keyModel.action, keyModel.params)
                    }
                }
            }
        }
        return keyModel?.returnJson ?: ""
    }

    /**
     * @param options jsonData
     * @param callback callback
     */
    @JavascriptInterface
    fun sinashare(options: String?, callback: String?) {
        if (!TextUtils.isEmpty(options) && !TextUtils.isEmpty(callback)) {
            val mapModel = hashMapOf("jsonData" to (options ?: ""),
                    "callback" to (callback ?: ""),
                    ParamKeys.keys[0] to "2")
            handler.dispatchWithParams("sinaShare", mapModel)
        }
    }

    /**
     * @param id id
     */
    @JavascriptInterface
    fun useraction(id: String?) {
        val params = hashMapOf("id" to (id ?: ""))
        handler.dispatchWithParams("userAction", params)
    }

    /**
     * @param options jsonData
     * @param callback callback
     */
    @JavascriptInterface
    fun wxshare(options: String?, callback: String?) {
        if (!TextUtils.isEmpty(options) && !TextUtils.isEmpty(callback)) {
            val mapModel = hashMapOf("jsonData" to (options ?: ""),
                    "callback" to (callback ?: ""),
                    ParamKeys.keys[0] to "0")
            handler.dispatchWithParams("wxShare", mapModel)
        }
    }

    /**
     * Overload of the one-argument useraction that also sends jsonData under the same userAction
     * action and id key.
     */
    @JavascriptInterface
    fun useraction(funId: String?, jsonParams: String?) {
        val params = hashMapOf("id" to (funId ?: ""),
                "jsonData" to (jsonParams ?: ""))
        handler.dispatchWithParams("userAction", params)
    }
}
