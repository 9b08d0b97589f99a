/*
 * Builds the web view used for verification and works out which verify url to load. createWebView
 * wraps the context in a MutableContextWrapper, so a reused view can be moved to a new host.
 * cachedWebView keeps a weak reference to such a view for reuse. getVerifyUrl reads the login
 * status holder and the site settings, and falls back to a random server host when no url is set.
 */
package app.verify.web

import android.content.Context
import android.content.MutableContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import app.globals.AppGlobals
import app.login.LoginHelper
import app.sky.util.LogUtils
import app.sky2.ServerListManager
import app.sky.login.site.SiteManager
import com.selmetix.sky.api.SkyInitApi
import app.helper.ActivityHelper
import java.lang.ref.WeakReference

object VerifyWebViewHelper {
    /**
     * Weak, so the view can be collected; readers must handle get() returning null.
     */
    @JvmField
    var cachedWebView: WeakReference<WebView>? = null

    @JvmStatic
    fun createWebView(context: Context): WebView {
        val wctx = MutableContextWrapper(context)
        val webView = WebView(wctx)
        // Fixed size of 285 by 230 dp, converted to pixels.
        webView.layoutParams = ViewGroup.LayoutParams(
            ActivityHelper.dp2px(285f),
            ActivityHelper.dp2px(230f)
        )
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        val webSettings = webView.settings
        webSettings?.apply {
            defaultTextEncodingName = "UTF-8"
            textZoom = 100
            domStorageEnabled = true

            var userAgent: String = webSettings.userAgentString ?: ""
            // Added directly onto the existing agent with no space, followed by app name, token
            // and app key joined by underscores.
            userAgent = "${userAgent}wft wstock_${SkyInitApi.config.appName}_${SkyInitApi.config.token}_${SkyInitApi.config.appKey}"
            userAgentString = userAgent
        }
        webSettings?.run {
            javaScriptEnabled = true
            databaseEnabled = true
            blockNetworkImage = false
            blockNetworkLoads = false
            // A private app directory named "cache" is used for the app cache path.
            val appCachePath = AppGlobals.context.getDir("cache", Context.MODE_PRIVATE).path
            setAppCachePath(appCachePath)
            allowFileAccess = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            useWideViewPort = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webChromeClient = ConsoleLogChromeClient()
        webView.webViewClient = VerifyWebViewClient()
        return webView
    }

    @JvmStatic
    fun getVerifyUrl(): String {
        val verifyConfig = LoginHelper.loginStatusHolder!!
        // Tag 2 comes first, then the test site; only after those does siteFlag choose, and any
        // unknown flag gives an empty url.
        var result = if (SiteManager.currentTag == 2) {
            verifyConfig.fallbackUrl
        } else if (SiteManager.isTestSiteOne()) {
            verifyConfig.testCaptchaUrl
        } else {
            when (SiteManager.siteFlag) {
                "NJ" -> verifyConfig.prodCaptchaUrl
                "SH" -> verifyConfig.preCaptchaUrl
                "HK1" -> verifyConfig.ipCaptchaUrl
                else -> ""
            }
        }
        // No configured url for this site: build it from a server host
        if (TextUtils.isEmpty(result)) {
            // Also reached when the chosen url is empty, e.g. siteFlag "SH" with an empty
            // preCaptchaUrl.
            result = ServerListManager.getInstance().pickRandomServer(ServerListManager.wxHost) + "/mobwftweb/M/auth.html#/captcha"
        }

        LogUtils.logWithTag("loginPage", "滑块 getVerifyUrl=$result")
        return result
    }
}
