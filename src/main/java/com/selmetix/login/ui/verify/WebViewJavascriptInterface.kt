package com.selmetix.login.ui.verify

import android.webkit.JavascriptInterface
import app.callback3.ResultCallback
import android.net.Uri
import app.agreement.locale.LanguageSettings
import app.verify.web.VerifyWebViewHelper
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.iface.IData
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.shell.zenlelio.ZenleLioJavascriptInterface
import com.selmetix.sky.SkyProcessor

/**
 * Auth SDK Callback
 */
internal class WebViewJavascriptInterface(
    var callback: ResultCallback<String>?
) : IData {

    /**
     * The url of the page shown, which VerifyWebViewClient sets as each page starts.
     */
    @Volatile
    var pageUrl: String? = null

    /**
     * JS point callback
     *
     * @param result result
     */
    @JavascriptInterface
    fun onMachineCheckPass(result: String?) {
        if (result == null) {
            callback?.onError(-1, "")
        } else {
            ThreadUtils.runOnUiThread {
                callback?.call(result)
            }
        }
    }

    /**
     * JS exit callback
     */
    @JavascriptInterface
    fun onMachineCheckQuit() {
        //runOnUithread
        ThreadUtils.runOnUiThread {
            callback?.onError(-1, "")
        }
    }

    /**
     *
     * close Activity
     */
    @JavascriptInterface
    fun closeWebview() {
        //runOnUiThread
        ThreadUtils.runOnUiThread {
            callback?.onError(-1, "")
        }
    }

    /**
     * Get skin
     *
     * @return skin name
     */
    @JavascriptInterface
    fun getskin(): String {
        return if (ThemeConfig.isWhiteTheme) {
            "white"
        } else {
            "black"
        }
    }

    @JavascriptInterface
    fun localLanguage(): String? {
        return if ("en" != LanguageSettings.language) {
            "cn"
        } else {
            "en"
        }
    }

    @JavascriptInterface
    fun shellreq(jsondata: String?): String? {
        var callBakckData: String? = null
        if (jsondata != null) {
            // Only the captcha page's own host, or a host that gets the session with its requests, gets the key.
            val host = Uri.parse(pageUrl ?: "").host
            if (jsondata.contains("getsessionid") && host != null && (ZenleLioJavascriptInterface.intercept(pageUrl!!)
                        || host == Uri.parse(VerifyWebViewHelper.getVerifyUrl()).host)) {
                callBakckData = SkyProcessor.Holder.INSTANCE.getLoginKey()
            }
            if (jsondata.contains("getuserinfo")) {
                callBakckData = "{}"
            }
        }
        return callBakckData
    }
}
