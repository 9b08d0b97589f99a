/*
 * Embeds web pages in a WebView that carries JavaScript bridge objects, a custom user agent and
 * handlers for downloads, errors and non-web links. Every constructor runs initWebView, which
 * installs the clients, settings and bridge objects. The overridden addJavascriptInterface records
 * each object in jsInterfaces, and the reactHandler setter gives every recorded IWindJsInterface
 * the current handler, so both stay in step whichever happens first. loadUrl checks
 * urlInterceptor, then may add session headers. onDownloadStart turns Content-Disposition into a
 * file name for openDownload, and ShellWebViewClient swaps failed pages for a bundled error page
 * and routes tel:, sms: and app schemes to intents.
 */
package shell

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.ToastUtils
import com.selmetix.sky.SkyProcessor
import app.login.util.LogUtil
import app.logging.Logs
import app.helper.ActivityHelper
import app.util2.StringUtils
import shell.jsintf.IWindJsInterface
import shell.jsintf.ShellJsInterface
import shell.jsintf.WindJsInterface
import app.webview.bridge.CommonDelegate
import app.webview.bridge.ReactHandler2
import location.UrlPatterns
import app.jsbridge.HybridHandler

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * 嵌入的WebView，支持JS交互
 */
open class ShellWebView : WebView, DownloadListener {

    /**
     * Assigning a non-null handler passes it to each registered IWindJsInterface through
     * setShellProxy; assigning null leaves the old proxies in place because let skips null.
     */
    var reactHandler: ReactHandler2? = null
        set(value) {
            field = value
            for (i in jsInterfaces.values) {
                if (i is IWindJsInterface) {
                    field?.let { i.setShellProxy(it) }
                }
            }
        }

    var scrollListener: ScrollChangeListener? = null
    var urlInterceptor: UrlInterceptor? = null
    /**
     * Bridge objects keyed by their JavaScript name; registering the same name again replaces the
     * entry.
     */
    val jsInterfaces = ConcurrentHashMap<String, Any>()
    /**
     * When true, loadUrl(String) sends session headers with every non-javascript URL.
     */
    var needParams = false

    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initWebView()
    }

    /**
     * Runs inside every constructor, so it finishes before a caller can set listeners or the
     * interceptor.
     */
    fun initWebView() {
        reactHandler = CommonDelegate(this)
        webViewClient = ShellWebViewClient()
        webChromeClient = object : WebChromeClient() {

            // Supplies a 1x1 ARGB bitmap as the video poster and falls back to the default only if
            // creating it throws.
            override fun getDefaultVideoPoster(): Bitmap? {
                return try {
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } catch (e: Exception) {
                    super.getDefaultVideoPoster()
                }
            }

            // Logs each console line as "consoleMessage[LEVEL] text(source:line)" and then keeps
            // the default handling.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val msg = StringBuilder("consoleMessage[").append(consoleMessage.messageLevel())
                    .append("] ").append(consoleMessage.message()).append("(")
                    .append(consoleMessage.sourceId()).append(":")
                    .append(consoleMessage.lineNumber()).append(")").toString()
                Logs.debugWithTag("ShellView", msg)
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Returning true marks the alert as handled, and confirm() lets the page's script
                // continue, so no dialog waits on the user.
                super.onJsAlert(view, url, message, result)
                result?.confirm()
                return true
            }
        }

        isVerticalScrollBarEnabled = false
        setDownloadListener(this)
        isHorizontalScrollBarEnabled = false
        val webSettings = settings
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.textZoom = 100
        webSettings.domStorageEnabled = true

        val ua = webSettings.userAgentString
        val config = ShellInit.getConfig()
        // Appends a suffix after the default user agent, made from the config's app name, token
        // and app key joined by underscores, which pages can read from navigator.userAgent.
        webSettings.userAgentString = StringBuilder().append(ua).append("wft wstock_")
            .append(config.getAppName()).append("_")
            .append(config.getToken()).append("_")
            .append(config.getAppKey()).toString()

        webSettings.javaScriptEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setBlockNetworkImage(false)
        webSettings.blockNetworkLoads = false

        webSettings.setAppCachePath(getContext().applicationContext.getDir("cache", Context.MODE_PRIVATE).path)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        // LOAD_NO_CACHE makes every load go to the network even though an app cache path is set.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.useWideViewPort = true

        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        val sji = ShellJsInterface()
        val wji = WindJsInterface()
        // A new CommonDelegate replaces the one from the first line; the registrations below hand
        // this instance to the bridge objects.
        reactHandler = CommonDelegate(this)
        addJavascriptInterface(wji, "wdobject")
        addJavascriptInterface(sji, "windshell")
        // The !! depends on reactHandler having just been set; HybridHandler adds its executors to
        // this handler's table.
        HybridHandler().register(reactHandler!!.executors)
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(jsInterface: Any, name: String) {
        // The object is first exposed to the page, then given the current handler if it implements
        // IWindJsInterface, then recorded by name for later handler changes.
        super.addJavascriptInterface(jsInterface, name)
        if (jsInterface is IWindJsInterface) {
            reactHandler?.let { jsInterface.setShellProxy(it) }
        }
        jsInterfaces[name] = jsInterface
    }

    /**
     * 打开下载文件的方法
     *
     * @param url      下载的url地址
     * @param fileName 文件名
     */
    fun openDownload(url: String?, fileName: String) {
        // PDFs go to this app's own viewer action with the URL and a cleaned name; an empty URL
        // builds no intent and nothing opens. Other files open through ACTION_VIEW, and a missing
        // handler only prints the exception.
        if (StringUtils.endsWithText(fileName, ".pdf")) {
            var intent: Intent? = null
            // Removes the literal " UTF-8''" fragment from the name passed to the viewer.
            val attachName = fileName.replace(" UTF-8''", "")
            if (!TextUtils.isEmpty(url)) {
                intent = Intent()
                intent.`package` = ShellInit.getApp().packageName
                intent.action = "android.intent.PDF.Viewer"
                intent.putExtra("URI", url)
                intent.putExtra("pdfAttachName", attachName)
                intent.putExtra("pdf_download", false)
            }
            if (intent != null) {
                ActivityHelper.startActivity(intent)
            }
        } else {
            val uri = Uri.parse(url)
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun canGoBack(): Boolean {
        // When the current page is the bundled error page, this looks two steps back instead of
        // one. For example, with the error page at history index 1, -2 falls before index 0 and
        // the result is false.
        return super.canGoBackOrForward(if (!TextUtils.isEmpty(url) && url!!.startsWith("file:///android_asset/webErrorPage.html")) -2 else -1)
    }

    override fun goBack() {
        super.goBack()
    }

    override fun loadUrl(url: String?) {
        // An interceptor that returns true consumes the URL, and nothing is loaded.
        if (urlInterceptor == null || !urlInterceptor!!.intercept(url)) {
            if (url == null) return

            // Any URL containing "javascript:" is passed on unchanged and never gets headers.
            if (url.contains("javascript:")) {
                super.loadUrl(url)
            } else {
                if (!needParams) {
                    super.loadUrl(url)
                } else {
                    val additionalHttpHeaders = HashMap<String, String>()
                    // Both header names carry the same login key; the "" + prefix turns a null key
                    // into the text "null".
                    additionalHttpHeaders["wind.sessionid"] = "" + SkyProcessor.Holder.INSTANCE.getLoginKey()
                    additionalHttpHeaders["windsessionid"] = "" + SkyProcessor.Holder.INSTANCE.getLoginKey()
                    // This calls WebView's two-argument overload, which is not overridden, so it
                    // does not recurse or consult the interceptor again.
                    loadUrl(url, additionalHttpHeaders)
                }
            }
        }
    }

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        LogUtil.logDebug("ShellWebView", "onDownloadStart")
        // If any step throws, the name keeps its last assigned value, and an empty name still
        // reaches openDownload.
        var fileName = ""
        try {
            if (!TextUtils.isEmpty(contentDisposition)) {
                val fileStartIndex = contentDisposition!!.indexOf("=")
                if (fileStartIndex >= 0) {
                    fileName = contentDisposition.substring(fileStartIndex + 1).replace("\"", "")
                    val firstLine = fileName.indexOf("_")
                    val lastLine = fileName.lastIndexOf("_")
                    // Drops a 9-character "_..." run between the first and last underscores. For
                    // example, a_12345678_b.pdf has its first underscore at 1 and its last at 10,
                    // so "_12345678" is removed, giving a_b.pdf. The removed text is used as a
                    // regex, so metacharacters in it change what matches.
                    if (lastLine - firstLine == 9) {
                        fileName =
                            fileName.replace(Regex(fileName.substring(firstLine, lastLine)), "")
                    }
                }
                // With a header present the name is decoded twice, here and below, so "%2541"
                // becomes "%41" and then "A".
                fileName = URLDecoder.decode(fileName, "UTF-8")
            }
            fileName = URLDecoder.decode(fileName, "UTF-8")
        } catch (e: Exception) {
        }

        openDownload(url, fileName)
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The listener is told after the WebView's own scroll handling.
        if (scrollListener != null) scrollListener!!.onScrollChange(l, t, oldl, oldt)
    }

    fun setIonScrollChangeListener(listener: ScrollChangeListener?) {
        scrollListener = listener
    }

    fun setNeedParamers(needParams: Boolean) {
        this.needParams = needParams
    }

    fun setUrlAuthListener(interceptor: UrlInterceptor?) {
        urlInterceptor = interceptor
    }

    interface ScrollChangeListener {
        fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    interface UrlInterceptor {
        fun intercept(url: String?): Boolean
    }

    /**
     * 网页加载拦截
     */
    open inner class ShellWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String?) {
            super.onPageFinished(webView, url)
        }

        /**
         * Logs the failure; ERROR_UNKNOWN leaves the page as it is. Any other code stops the load
         * and shows the bundled error page.
         */
        override fun onReceivedError(
            webView: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            LogUtil.logError(
                "ShellWebView",
                "Received Error errorCode is: $errorCode errorUrl is: $failingUrl Description is: $description"
            )
            if (errorCode == WebViewClient.ERROR_UNKNOWN) return

            webView.stopLoading()
            try {
                // The failing URL is URL-encoded into errorUrl, but the description is inserted as
                // is. When webView is this class, the call goes through the loadUrl override
                // above.
                webView.loadUrl(
                    String.format(
                        "file:///android_asset/webErrorPage.html?errorUrl=%s&errorDesc=%s",
                        URLEncoder.encode(failingUrl, "UTF-8"),
                        description
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Every certificate error cancels the load, and the handler never proceeds.
            handler?.cancel()
        }

        override fun onReceivedError(
            webView: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // The default implementation forwards main-frame errors to the older callback above,
            // so only those reach the error page.
            super.onReceivedError(webView, request, error)
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            if (url != null) {
                // The checks run in order: listed patterns, tel:, sms:, other schemes, then
                // default. A URL containing any listed pattern is swallowed without loading.
                for (urlPattern in UrlPatterns.urlPatterns) {
                    if (url.contains(urlPattern)) {
                        return true
                    }
                }
            }

            if (url.startsWith("tel:")) {
                // Opens the dialer with the number filled in; if no activity handles it, the URL
                // is still consumed.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            } else if (url.startsWith("sms:")) {    // 发送短信
                // The number runs from index 4 to the first "?", and the body is everything after
                // the first "=". For example, "sms:10086?body=hi%20there" gives number 10086 and
                // body "hi there", while "sms:123?" gives no body.
                var number: String? = null
                var body: String? = null
                if (!TextUtils.isEmpty(url)) {
                    val msg = url.trim { it <= ' ' }
                    if (msg.startsWith("sms:")) {
                        if (msg.indexOf("?") != -1) {
                            number = msg.substring(4, msg.indexOf("?"))
                            if (!msg.endsWith("?") && msg.indexOf("=") != -1) {
                                body = msg.substring(msg.indexOf("=") + 1)
                            }
                        } else {
                            number = msg.substring(4)
                        }
                    }
                }

                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
                try {
                    // Decoding a null body throws, which is caught, so the body stays null and no
                    // extra is added.
                    body = URLDecoder.decode(body, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(body)) {
                    intent.putExtra("sms_body", body)
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            } else if (Pattern.compile("^(?!file|http).+://.+$")
                    .matcher(url)
                    .matches()
            ) { //开启第三方应用
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort("应用未安装，请安装后重试。")
                    e.printStackTrace()
                }
                return true
            }

            // Everything else is left to the default handling.
            return super.shouldOverrideUrlLoading(webView, url)
        }
    }
}
