/*
 * Hosts web pages in a preconfigured WebView and turns non-web links into Android intents. Every
 * constructor loads WebView resources and then calls init, which installs the default clients
 * inside shared root clients, sets WebSettings and a user-agent suffix, and finally calls
 * initJSInterface to create the two bridge objects and the react handler. A page load runs
 * loadUrl(String), then the urlAuthListener veto, then showUrl, then loadUrl(url, headers);
 * showUrl adds session headers for intercepted urls and records the first url for canGoBack. The
 * react handler, the interface map and the common-parameter cache are shared state that
 * setReactHandler and reset rebuild together. DefaultWebViewClient routes JSON, tel, sms and
 * scheme links and shows a local error page when a load fails.
 */
package com.selmetix.shell

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.CallSuper

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.init.config.CommonValue
import com.selmetix.log.log1.Logger
import com.selmetix.shell.cache.WebViewHelper
import app.jsbridge.HybridHandler as AnnotationDelegate
import com.selmetix.shell.delegate.H5SharedChromeClient
import app.jsbridge.HybridHandler as IDelegate
import com.selmetix.shell.zenlelio.ZenleLioClient
import com.selmetix.shell.zenlelio.ZenleLioJavascriptInterface
import com.selmetix.shell.zenlelio.H5SharedClient
import app.webview.bridge.CommonDelegate as DefaultReactHandler
import app.webview.bridge.ReactHandler2 as ReactHandler
import com.selmetix.shell.helper.SSLDialogUtil
import com.selmetix.shell.helper.ShellHelper
import com.selmetix.shell.helper.UrlBlackList
import shell.jsintf.IWindJsInterface
import annotation.MethodAnnotation as JSBridge
import shell.jsintf.ShellJsInterface
import shell.jsintf.WindJsInterface
import com.selmetix.sky.SkyProcessor
import com.selmetix.util.AppLanguageUtils

import app.helper.ActivityHelper

import app.login.util.LogUtil
import app.util2.StringUtils
import app.net.params.LogConfig
import app.base.WindApp
import app.jump.parseOperate
import app.jump.handleJump
import app.log.cache.LogManager
import app.res.SessionKeys
import app.sky2.ServerListManager as HostConfig
import app.core.modules.web.url.UrlUtils
import j.k.w.shell.ClearHistoryTask
import j.k.w.shell.BackToMainLaunchExtraSetter
import j.k.w.shell.BackToMainLaunchFlagSetter

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

import okhttp3.logging.HttpLoggingInterceptor

/**
 * 基础WebView
 */
open class ShellWebView : WebView, DownloadListener {


    /**
     * Exposed to pages as "windshell". reset re-adds it with !!, so initJSInterface must have run
     * before reset is called.
     */
    @JvmField
    var mShellInterface: ShellJsInterface? = null
    /**
     * Exposed to pages as "wdobject"; reset re-adds it with !!, so it must already be set.
     */
    @JvmField
    var mJsInterface: WindJsInterface? = null

    /**
     * Collects delegates through addDelegate and is handed to every IWindJsInterface as its shell
     * proxy. reset and setReactHandler replace it.
     */
    @JvmField
    var mReactHandler: ReactHandler? = null

    /**
     * The first non-empty url given to showUrl. canGoBack returns false while the current url
     * equals it, ignoring case, and reset clears it so the next showUrl records a new one.
     */
    private var originalUrl: String? = null
    /**
     * Only loadUrl(String) consults this; showUrl, loadUrl(url, headers) and direct super loads do
     * not.
     */
    private var urlAuthListener: UrlAuthListener? = null

    private var ionScrollChangeListener: IonScrollChangeListener? = null

    /**
     * Assigned in init. showUrl calls setHtmlUrl on it, so showUrl must not run before init; every
     * constructor calls init first.
     */
    private lateinit var zenleLioClient: ZenleLioClient

    /**
     * Holds at most one callback. registerOnPageFinishedCallBack ignores new ones until
     * unRegisterOnPageFinishedCallBack or reset clears it.
     */
    private var mOnPageFinishedCallBack: OnPageFinishedCallBack? = null

    /**
     * onReceivedError sets this to the failing url. The "refresh" bridge action clears history
     * only while it is non-empty.
     */
    @JvmField
    var lastErrorUrl: String? = null

    fun setUrlAuthListener(urlAuthListener: UrlAuthListener?) {
        this.urlAuthListener = urlAuthListener
    }

    @Deprecated("Has no effect")
    fun setNeedParamers(needParams: Boolean) {
    }

    /**
     * Maps each bridge name to its object so setReactHandler can re-point every interface at a new
     * handler; re-adding under the same name replaces the entry. Property initializers run before
     * each constructor body, so the map already exists when init adds to it.
     */
    private val mJavascriptInterfaces = ConcurrentHashMap<String, Any>()

    /**
     * These roots are always what super receives. The overridden setters place caller clients
     * inside them rather than replacing them, and reset detaches the caller clients again.
     */
    private val mViewClientRoot = H5SharedClient()
    private val mChromeClientRoot = H5SharedChromeClient()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Each constructor does the same two steps: load resources, then init. A subclass override
        // of init runs here, before the subclass's own property initializers have run.
        WebViewHelper.loadWebViewResource(this.context)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        WebViewHelper.loadWebViewResource(this.context)
        init()
    }

    constructor(context: Context) : super(context) {
        WebViewHelper.loadWebViewResource(this.context)
        init()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * With no handler the delegate is dropped without notice; initJSInterface creates the handler
     * before it adds its own delegate.
     */
    fun addDelegate(delegate: IDelegate?) {
        if (mReactHandler != null) {
            mReactHandler!!.registerDelegate(delegate)
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(`object`: Any, name: String) {
        super.addJavascriptInterface(`object`, name)
        if (`object` is IWindJsInterface) {
            mReactHandler?.let { `object`.setShellProxy(it) }
        }
        mJavascriptInterfaces[name] = `object`
    }

    override fun canGoBack(): Boolean {
        // The first page counts as the bottom of history, even if WebView itself holds earlier
        // entries.
        if (StringUtils.isEqualIgnoreCase(url, originalUrl)) {
            return false
        }
        val errorPage: Boolean
        // The language setting chooses which error asset prefix to test. It must match the page
        // that onReceivedError loads for that language.
        errorPage = if (AppLanguageUtils.isEnglishLanguage()) {
            !TextUtils.isEmpty(url) && url.startsWith(ERROR_PAGE_PATH_EN)
        } else {
            !TextUtils.isEmpty(url) && url.startsWith(ERROR_PAGE_PATH)
        }
        // The error page is loaded as its own history entry above the failed url, so from it the
        // check looks two entries back to step past the failed entry; elsewhere it looks one back.
        return super.canGoBackOrForward(if (errorPage) -2 else -1)
    }

    /**
     * Loads a local default page that matches the current style, to replace whatever page was
     * showing. It goes through loadUrl(url, headers) directly, so the auth listener and
     * originalUrl are not involved; exceptions are only printed.
     */
    fun clearOldPageInfo() {
        try {
            if (CommonValue.styleType == CommonValue.StyleType.STYLE_WHITE) {
                this.loadUrl(DEFAULT_PAGE_PATH_WHITE, HashMap<String, String>())
            } else {
                this.loadUrl(DEFAULT_PAGE_PATH_BLACK, HashMap<String, String>())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getReactHandler(): ReactHandler? {
        return mReactHandler
    }

    @CallSuper
    open fun init() {
        zenleLioClient = ZenleLioClient()
        // Binds the client to this view; showUrl later passes every non-javascript url to it
        // through setHtmlUrl.
        zenleLioClient!!.bindingHookClient(this)
        // This goes through the overridden setWebViewClient, so DefaultWebViewClient is stored
        // inside mViewClientRoot and is not registered directly.
        setWebViewClient(DefaultWebViewClient())
        // The assignment calls the overridden setWebChromeClient, which wraps this client in
        // mChromeClientRoot. The client handles full-screen video by showing a custom view over
        // the decor.
        webChromeClient = object : WebChromeClient() {
            // The view and callback being shown, plus the UI visibility and orientation saved
            // before full screen so that onHideCustomView can restore them.
            private var mCustomView: View? = null
            private var mCustomViewCallback: CustomViewCallback? = null
            private var mOriginalSystemUiVisibility = 0
            private var mOriginalOrientation = 0

            override fun getDefaultVideoPoster(): Bitmap? {
                try {
                    // A 1x1 bitmap is the poster, so no default poster image is drawn. If creation
                    // throws, the super poster is used.
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                } catch (e: Exception) {
                    // fall back to the default poster
                }
                return super.getDefaultVideoPoster()
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Console output is recorded only when the log level is HEADERS or higher in the
                // okhttp Level order. The super result is still returned.
                if (LogConfig.level >= HttpLoggingInterceptor.Level.HEADERS){
                    LogManager.recordChain("WebView",
                        StringBuilder()
                            .append("consoleMessage=")
                            .append(consoleMessage.message())
                            .toString());
                }

                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // The alert is confirmed at once and true is returned, so WebView shows no dialog
                // and the page script continues right away.
                super.onJsAlert(view, url, message, result)
                result.confirm()
                return true
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // A second show request while one view is already up hides the current view and
                // ignores the new one; its callback is never stored.
                if ((mCustomView != null)) {
                    onHideCustomView()
                    return
                }
                var activity: Activity? = null
                try {
                    // The Activity is taken from the context itself or from the base of a
                    // MutableContextWrapper. Without one, nothing is shown and no state changes.
                    if (context is Activity) {
                        activity = context as Activity
                    } else if (context is MutableContextWrapper) {
                        val mutableContextWrapper = context as MutableContextWrapper
                        if (mutableContextWrapper.baseContext is Activity) {
                            activity = mutableContextWrapper.baseContext as Activity
                        }
                    }
                    if (activity == null) {
                        return
                    }
                    val mActivity = activity
                    mCustomView = view
                    mCustomViewCallback = callback
                    val decor = mActivity.window.decorView as FrameLayout
                    // The current values are saved before they are overridden, so a hide restores
                    // exactly what was there before.
                    mOriginalSystemUiVisibility = decor.systemUiVisibility
                    mOriginalOrientation = mActivity.requestedOrientation
                    // -1 is MATCH_PARENT, so the video view covers the whole decor.
                    decor.addView(mCustomView, FrameLayout.LayoutParams(-1, -1))
                    decor.systemUiVisibility = 3846 // immersive full screen
                    mActivity.requestedOrientation = 0 // landscape
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.logThrowableWithMessage(this.javaClass.name, e)
                }
            }


            override fun onHideCustomView() {
                try {
                    // Resolves the Activity the same way as onShowCustomView. If none resolves,
                    // the saved state is kept as it is.
                    val mActivity = (if (context is MutableContextWrapper) (context as MutableContextWrapper).baseContext else context) as? Activity
                    if (mActivity != null) {
                        val decor = mActivity.window.decorView as FrameLayout
                        decor.removeView(mCustomView)
                        mCustomView = null
                        decor.systemUiVisibility = mOriginalSystemUiVisibility
                        mActivity.requestedOrientation = mOriginalOrientation
                        // When nothing is showing, the callback is null and this !! throws; the
                        // catch below logs it.
                        mCustomViewCallback!!.onCustomViewHidden()
                        mCustomViewCallback = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.logThrowableWithMessage(this.javaClass.name, e)
                }
            }

        }
        setVerticalScrollBarEnabled(false)
        // Downloads started by pages arrive at this view's onDownloadStart.
        setDownloadListener(this)
        setHorizontalScrollBarEnabled(false)
        val ws = settings
        ws.defaultTextEncodingName = "UTF-8"
        // A textZoom of 100 keeps page text at its own size whatever the system font scale.
        ws.textZoom = 100
        ws.setDomStorageEnabled(true)
        val userAgent = ws.userAgentString
        val config = ShellInit.config
        // The session service token is appended directly to the stock user agent when present.
        // Otherwise a tag is built from config; appName "A", token "t" and appKey "k" give "wft
        // wstock_A_t_k", added with no separator.
        ws.userAgentString = StringBuilder().append(userAgent)
            .append(SessionKeys.service?.token?: run {
                StringBuilder().append("wft wstock_")
                    .append(config.appName)
                    .append('_')
                    .append(config.token)
                    .append('_')
                    .append(config.appKey)
                    .toString()
            })
            .toString()
        // JavaScript must be enabled for the wdobject and windshell bridges to be reachable from
        // pages.
        ws.javaScriptEnabled = true

        ws.databaseEnabled = true
        ws.blockNetworkImage = false
        ws.blockNetworkLoads = false
        // The app cache lives in the app's cache directory with a cap of 1024*1024*1000 =
        // 1,048,576,000 bytes.
        ws.setAppCachePath(context.applicationContext.cacheDir.path)
        ws.allowFileAccess = true
        ws.setAppCacheEnabled(true)
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.setAppCacheMaxSize((1024 * 1024 * 1000).toLong())
        ws.useWideViewPort = true
        // File access stays on, but pages loaded from file urls may not read other files or other
        // origins.
        ws.allowFileAccessFromFileURLs = false
        ws.allowUniversalAccessFromFileURLs = false
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Runs last so the handler and bridges are created after the clients and settings.
        initJSInterface()
    }

    /**
     * 添加业务的jsInterface
     */
    open fun initJSInterface() {
        // Order matters here: the handler is created before the interfaces are added, so
        // addJavascriptInterface can give each IWindJsInterface its proxy, and before addDelegate,
        // which drops delegates when no handler exists.
        mShellInterface = ShellJsInterface()
        mJsInterface = WindJsInterface()
        mReactHandler = DefaultReactHandler(this)
        addJavascriptInterface(mJsInterface!!, "wdobject")
        addJavascriptInterface(mShellInterface!!, "windshell")
        addDelegate(object : AnnotationDelegate() {
            @JSBridge(action = "refresh")
            fun refresh() {
                // Only after a load error has been recorded. ClearHistoryTask is posted to the UI
                // thread because bridge calls arrive on a background thread.
                if (lastErrorUrl != null && !lastErrorUrl!!.isEmpty()) {
                    ThreadUtils.runOnUiThread(ClearHistoryTask(this@ShellWebView))
                }
            }
        })
    }

    /**
     * Takes the text after the first "=" in the header and strips quotes. If the first and last
     * "_" are exactly 9 apart, that segment is removed: "a_12345678_b.pdf" has "_" at 1 and 10, so
     * "_12345678" is cut, giving "a_b.pdf". The result is then URL-decoded. Null or empty input
     * gives "", and any exception returns the name built so far.
     */
    private fun getDownLoadName(contentDisposition: String?): String {
        var fileName = ""
        try {
            if (!TextUtils.isEmpty(contentDisposition)) {
                //文件名
                val startIndex = contentDisposition!!.indexOf("=")
                if (startIndex >= 0) {
                    fileName = contentDisposition.substring(startIndex + 1).replace("\"", "")
                    val startSuffixIndex = fileName.indexOf("_")
                    val endSuffixIndex = fileName.lastIndexOf("_")
                    if (endSuffixIndex - startSuffixIndex == 9) {
                        val badSuffix = fileName.substring(startSuffixIndex, endSuffixIndex)
                        fileName = Regex(badSuffix).replace(fileName, "")
                    }
                }
                fileName = URLDecoder.decode(fileName, "UTF-8")
            }
            fileName = URLDecoder.decode(fileName, "UTF-8")
        } catch (e: Exception) {
            /* no-op */
        }
        return fileName
    }

    /**
     * Builds an intent for this app's own package with a custom viewer action, carrying the url,
     * the display name and pdf_download=false. Returns null for an empty url, and startDownLoad
     * then does nothing.
     */
    private fun getPdfFileIntent(url: String?, attachName: String?): Intent? {

        if (TextUtils.isEmpty(url)) return null
        val intent = Intent()
        intent.`package` = WindApp.getApplication().packageName
        intent.action = "android.intent.PDF.Viewer"
        intent.putExtra("URI", url)
        intent.putExtra("pdfAttachName", attachName)
        intent.putExtra("pdf_download", false)
        return intent
    }

    override fun goBack() {
        super.goBack()
    }

    /**
     * True when at least one activity on the device resolves the intent.
     */
    fun isInstalled(intent: Intent): Boolean {
        val list = context.packageManager
            .queryIntentActivities(intent, PackageManager.GET_SIGNATURES)
        return list.size > 0
    }

    /**
     * 是否可以滑动给定的方向
     *
     * @param dx 负数为向左滑动，正数为向右滑动
     * @return 返回true表示可以向操作的方向滑动，否则表示不可以
     */
    fun isNeedScroll(dx: Int, dy: Int, oldX: Int, oldY: Int): Boolean {
        //webView的宽度
        val webViewWidth = width
        //网页内容的宽度
        val webViewContentWidth = computeHorizontalScrollRange()
        //当前水平滚动的距离
        val scrollWidth = scrollX
        //是否可以滑动
        return if (scrollWidth + webViewWidth >= webViewContentWidth && dx > 0) { //已经滑到右边
            // Example: width 1080, range 2000 and scrollX 920 give 920+1080 >= 2000, so dx +5
            // returns false. At scrollX 0, a negative dx also returns false. Every other case
            // returns true, and dy, oldX and oldY are not read.
            false // 不拦截
        } else !(scrollX == 0 && dx < 0) //已经滑到左边时不拦截向左的滑动
    }

    fun isSchemeUrl(url: String): Boolean {
        val p = Pattern.compile("^(?!file).+://.+$")
        val m = p.matcher(url)
        return m.matches()
    }

    override fun loadUrl(url: String) {
        // Reloading the url already shown is ignored; Objects.equals also covers a null current
        // url.
        if (Objects.equals(url, this.url)) {
            return
        }
        if (urlAuthListener != null
            && urlAuthListener!!.intercept(url)
        ) {
            return
        }
        showUrl(url)
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogManager.recordChain("WebView", "onConfigurationChanged")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * WebView点击后弹出选择器以决定调用何种应用打开下载链接
     */
    override fun onDownloadStart(
        url: String?, userAgent: String?,
        contentDisposition: String?, mimeType: String?,
        contentLength: Long
    ) {
        LogUtil.logInfo("ShellWebView", "onDownloadStart")
        // The name derived from Content-Disposition decides, in startDownLoad, whether the
        // download opens the in-app PDF viewer.
        startDownLoad(url, contentLength, getDownLoadName(contentDisposition))
    }

    @CallSuper
    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The listener is told after super has updated the scroll state, with the same four
        // values.
        ionScrollChangeListener?.onScrollChange(l, t, oldl, oldt)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogManager.recordChain("WebView", "onSizeChanged")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    /**
     * The first registration wins. Later calls are ignored until the callback is unregistered.
     */
    fun registerOnPageFinishedCallBack(onPageFinishedCallBack: OnPageFinishedCallBack) {
        if (mOnPageFinishedCallBack != null) {
            return
        }
        mOnPageFinishedCallBack = onPageFinishedCallBack
    }

    @CallSuper
    open fun reset() {
        originalUrl = null
        urlAuthListener = null
        ionScrollChangeListener = null
        stopLoading()
        clearOldPageInfo()
        unRegisterOnPageFinishedCallBack()

        // Only the caller-supplied layers are detached; the roots stay registered with super.
        mViewClientRoot.setNextH5Client(null)
        mChromeClientRoot.setViewClient(null)

        if (mReactHandler != null) {
            // Removes every key that setBaseParam has ever cached. The cache itself keeps its
            // entries.
            for (key in commonParamsMapCache.keys) {
                mReactHandler!!.commonParams.remove(key)
            }
        }
        mReactHandler = DefaultReactHandler(this)
        mJavascriptInterfaces.clear()
        addJavascriptInterface(mJsInterface!!, "wdobject")
        addJavascriptInterface(mShellInterface!!, "windshell")
        removeAllViews()
    }

    /**
     * Records each parameter set through setBaseParam so reset can remove exactly those keys from
     * the handler.
     */
    private val commonParamsMapCache: MutableMap<String, String> = HashMap<String, String>()

    /**
     * 设置公共参数
     */
    fun setBaseParam(key: String, value: String) {
        // With no handler, the parameter is neither cached nor applied.
        if (mReactHandler != null) {
            commonParamsMapCache[key] = value
            mReactHandler!!.commonParams[key] = value
        }
    }

    fun setIonScrollChangeListener(ionScrollChangeListener: IonScrollChangeListener?) {
        this.ionScrollChangeListener = ionScrollChangeListener
    }

    fun setReactHandler(handler: ReactHandler) {
        // The old handler's parameters are copied over the new one's. If the new one has a="1" and
        // the old one a="2", the result is a="2". Every recorded IWindJsInterface is then pointed
        // at the new handler.
        if (mReactHandler != null) {
            handler.commonParams.putAll(mReactHandler!!.commonParams)
        }
        mReactHandler = handler
        for (javascriptInterface in mJavascriptInterfaces.values) {
            if (javascriptInterface is IWindJsInterface) {
                mReactHandler?.let { javascriptInterface.setShellProxy(it) }
            }
        }
    }


    override fun setWebChromeClient(chromeClient: WebChromeClient?) {
        // The caller's client becomes the inner layer of the root, and passing null clears that
        // layer. super always receives the root.
        mChromeClientRoot.setViewClient(chromeClient)
        super.setWebChromeClient(mChromeClientRoot)
    }

    override fun setWebViewClient(viewClient: WebViewClient) {
        // H5SharedClient instances are chained as the next H5 client; any other client is stored
        // as the plain view client.
        if (viewClient is H5SharedClient) {
            mViewClientRoot.setNextH5Client(viewClient)
        } else {
            mViewClientRoot.setViewClient(viewClient)
        }
        super.setWebViewClient(mViewClientRoot)
    }

    fun showUrl(url: String?) {
        if (url == null) {
            return
        }
        // Any url containing "javascript:" is loaded directly, without headers, logging,
        // originalUrl tracking or the http warning.
        if (url.contains("javascript:")) {
            super.loadUrl(url)
            return
        }
        zenleLioClient.setHtmlUrl(url)
        val extraHeaders: MutableMap<String, String> = HashMap()
        // The session goes only to the hosts that the page's own requests get it for.
        if (ZenleLioJavascriptInterface.intercept(url)) {
            extraHeaders.put(
                "w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&".toRegex(), ""),
                "" + SkyProcessor.Holder.INSTANCE.getLoginKey()
            )
            extraHeaders.put(
                "w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&".toRegex(), ""),
                "" + SkyProcessor.Holder.INSTANCE.getLoginKey()
            )
        }
        LogManager.recordChain("WebView", "showUrl + " + url)

        // Only the first url after construction or reset is recorded, and canGoBack treats that
        // url as the root.
        if (TextUtils.isEmpty(originalUrl)) {
            originalUrl = url
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            LogUtil.logWarning("HTTP", "当前为HTTP请求，建议更换为HTTPS请求：" + url)
        }
        // Calls the two-argument override so the cache-mode check runs for this url.
        loadUrl(url, extraHeaders)
    }

    fun startDownLoad(
        url: String?,
        contentLength: Long,
        defatultFileName: String,
    ) {
        // A .pdf name opens the in-app viewer, with " UTF-8''" removed from the name, so "x
        // UTF-8''y.pdf" becomes "xy.pdf". Any other download is offered to apps through
        // ACTION_VIEW, and failures are only printed.
        if (StringUtils.endsWithText(defatultFileName, ".pdf")) {
            val intent = getPdfFileIntent(
                url,
                defatultFileName.replace(" UTF-8\'\'", "")
            ) ?: return
            ActivityHelper.startActivity(intent)
            return
        }

        val loadUrl = Uri.parse(url)
        try {
            val androidDownLoadManager =
                Intent(Intent.ACTION_VIEW, loadUrl)
            context.startActivity(androidDownLoadManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startMoney(url: String?, event: String?) {
        if (url == null) {
            return
        }
        // The lowercased url is used as the start of a new uri, followed by "://?action=" and the
        // event, or nothing when the event is null.
        val watchlistName = url.lowercase(Locale.getDefault())
        val moneyUri = Uri.parse(
            watchlistName + "://" + "?"
                    + "action=" + (event ?: "")
        )
        val intent = Intent()
        intent.data = moneyUri
        if (isInstalled(intent)) {
            context.startActivity(intent)
        } else {
            // When no app resolves the uri, the page is asked to handle it. JSON encoding quotes
            // and escapes the name so it forms a valid JavaScript string argument.
            evaluateJavascript("gotoDownLoadForArd(${JSON.toJSONString(watchlistName)})", null)
        }
    }

    /**
     * Opens the url in a new task, and any failure is only printed. It is open so subclasses can
     * replace the handling.
     */
    open fun startPeacall(url: String?) {
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startThirdParty(url: String?) {
        try {
            val action = Intent()
            action.action = Intent.ACTION_VIEW
            action.data = Uri.parse(url)
            action.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
            // Any failure shows a toast asking the user to install the app and retry.
            context.applicationContext.startActivity(action)
        } catch (e: Exception) {
            ToastUtils.showShort("应用未安装，请安装后重试。")
            e.printStackTrace()
        }
    }

    fun unRegisterOnPageFinishedCallBack() {
        mOnPageFinishedCallBack?.run {
            mOnPageFinishedCallBack = null
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        // Every load with headers passes here. For urls that the shell config lists, the cache
        // mode is set to LOAD_DEFAULT before the load, and the mode then stays in place for later
        // loads.
        if (ShellInit.shellConfig.isHttpCacheBlackUrl(url)) {
            this.settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        super.loadUrl(url, additionalHttpHeaders)
    }

    /**
     * init installs this client inside mViewClientRoot. It is an inner class so it can reach the
     * view's callback, error url and context.
     */
    inner class DefaultWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            // Runs for every finished page, including the local default and error pages, after
            // super.
            mOnPageFinishedCallBack?.let{onPageFinishedCallBack ->
                onPageFinishedCallBack.onPageFinished()
            }
            LogManager.recordChain("WebView", "onPageFinished")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogManager.recordChain("WebView", "onPageStarted")
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            LogUtil.logWarning(
                "ShellWebView",
                "Received Error errorCode is: " + errorCode + " errorUrl is: " + failingUrl
                        + " Description is: " + description
            )
            // ERROR_UNKNOWN is only logged; the current page and lastErrorUrl stay as they are.
            if (errorCode == ERROR_UNKNOWN) {
                return
            }
            view.stopLoading()
            // Remembered so the "refresh" bridge action knows a load has failed.
            lastErrorUrl = failingUrl
            val CODE: String?
            if (AppLanguageUtils.isEnglishLanguage()) {
                CODE = "file:///android_asset/webErrorPage_en.html?errorUrl=%s&errorDesc=%s"
            } else {
                CODE = "file:///android_asset/webErrorPage.html?errorUrl=%s&errorDesc=%s"
            }
            try {
                view.loadUrl(
                    String.format(
                        CODE,
                        URLEncoder.encode(failingUrl, "UTF-8"),
                        description
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Whether and when the load proceeds is left to SSLDialogUtil. The callback given to
            // it calls handler.proceed().
            SSLDialogUtil.handleSslError(view, handler, error
            ) {
                handler.proceed()
                null
            }

        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Checks run in this order, and the first match decides. A blacklisted url returns
            // true, so WebView does not load it.
            if (UrlBlackList.checkBlackList(url)) {
                return true
            }

            // JSON urls are handled only in the two cases below. Any other JSON url returns false,
            // and WebView loads it normally.
            if (UrlUtils.isJsonUrl(url)) {

                var bool = false
                if (url.endsWith("columnDetail?columnSign=bD")) {
                    // The placeholder is replaced by the whole url to build an openurl payload.
                    // This case differs from the test-host case below only in the setter applied
                    // to the bundle.
                    val data = """{"operate":"openurl","data":{"url":"finalurl","functionid":922601750003}}""".replace(
                        "finalurl",
                        url
                    )
                    val jumpContext = this@ShellWebView.context
                    val func = BackToMainLaunchExtraSetter.INSTANCE
                    if (jumpContext != null) {
                        val triple = parseOperate(data)
                        if (triple != null) {
                            val bundle = Bundle()
                            bundle.putString("data", triple.second)
                            bundle.putString("extends", triple.third)
                            bundle.putString("jumpFrom", "webshell")
                            func.accept(bundle)
                            // Returns handleJump's result, so WebView still loads the url when the
                            // jump is not handled.
                            bool = handleJump(jumpContext, triple.first, triple.second, bundle)
                        }
                    }
                } else if (HostConfig.isTestHost(url)) {
                    val data = """{"operate":"openurl","data":{"url":"finalurl","functionid":922601750003}}""".replace(
                        "finalurl",
                        url
                    )
                    val jumpContext = this@ShellWebView.context
                    val func = BackToMainLaunchFlagSetter.INSTANCE
                    if (jumpContext != null) {
                        val triple = parseOperate(data)
                        if (triple != null) {
                            val bundle = Bundle()
                            bundle.putString("data", triple.second)
                            bundle.putString("extends", triple.third)
                            bundle.putString("jumpFrom", "webshell")
                            func.accept(bundle)
                            bool = handleJump(jumpContext, triple.first, triple.second, bundle)
                        }
                    }
                }
                return bool
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call. True
                // is returned even when no dialer exists.
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse(url))
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            } else if (url.startsWith("sms:")) {
                ShellHelper.processSMS(context, url)
                return true
            } else if (url.startsWith("moneymasterfree://")) {
                startMoney(url, null)
                return true
            } else if (url.lowercase(Locale.getDefault()).startsWith("peacallshare://")) {
                startPeacall(url.lowercase(Locale.getDefault()))
                return true
            } else if (isSchemeUrl(url)) {
                startThirdParty(url)
                return true
            }
            val shouldOverride =
                super.shouldOverrideUrlLoading(view, url)
            return shouldOverride
        }
    }

    /**
     * The error page paths are matched by prefix in canGoBack and must stay equal to the page
     * paths used in onReceivedError. The default pages are the ones clearOldPageInfo loads.
     */
    companion object {
        const val NO_ERROR_CODE = 0
        const val ERROR_PAGE_PATH = "file:///android_asset/webErrorPage.html"
        const val ERROR_PAGE_PATH_EN = "file:///android_asset/webErrorPage_en.html"
        private const val DEFAULT_PAGE_PATH_WHITE = "file:///android_asset/wind_default.html"
        private const val DEFAULT_PAGE_PATH_BLACK = "file:///android_asset/wind_default_black.html"
    }

    /**
     * Returning true makes loadUrl(String) drop the url before showUrl runs.
     */
    interface UrlAuthListener {
        fun intercept(url: String?): Boolean
    }

    interface IonScrollChangeListener {
        fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    /**
     * Called from DefaultWebViewClient.onPageFinished after super, for the single callback that is
     * registered.
     */
    interface OnPageFinishedCallBack {
        fun onPageFinished()
    }
}
