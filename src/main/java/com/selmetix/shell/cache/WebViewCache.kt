/*
 * Keeps a pool of pre-built ShellWebViews per factory, so screens can take a ready WebView instead
 * of building one. registerCacheFactory creates a pool and fills it to the factory's limit in a
 * main-looper idle task. getWebView takes the head of the pool or creates a view, then points its
 * MutableContextWrapper at the caller's context. releaseWebView resets and detaches a view, points
 * it back at the application context and appends it (or a fresh view) to the pool. The flag
 * ShellInit.shellConfig.isEnableWebViewCache gates all of this, and increaseFailed turns it off;
 * Binder ties fetching and releasing to a Lifecycle.
 */
package com.selmetix.shell.cache

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.shell.ShellInit
import com.selmetix.shell.ShellWebView
import app.helper.ActivityHelper
import app.base.WindApp
import app.base.activity.ActivityLifecycleListener
import app.log.cache.LogManager

object WebViewCache {
    const val DEFAULT_CACHED_WEBVIEW_MAX_NUM = 3
    /**
     * Incremented by increaseFailed; when it reaches 4 caching is switched off.
     */
    private var loadFailedCount: Int = 0

    /**
     * Cached WebView instances per factory.
     */
    private val cacheWebViewMap = mutableMapOf<WebViewFactory<*>, ArrayDeque<ShellWebView>>()

    /**
     * Runs when the object is first accessed, for example by registerCacheFactory in
     * ShellInit.onCreate, and only launches from then on are observed.
     */
    init {
        // Watches page launches; opening the settings page preloads a WebView on the UI thread.
        ActivityLifecycle.instance.addCallback(object : ActivityLifecycleListener() {
            override fun startActivityForResult(
                activity: Context,
                intent: Intent,
                requestCode: Int,
                infoOptions: Bundle?
            ): Boolean {
                // A launch matches on a class-name substring or an exact action; any other intent
                // returns at once without logging.
                if (!((intent.component?.className?.contains("ConfigSettingActivity") == true)
                        || (intent.component?.className?.contains("com.selmetix.infoimpl.activity.WindInfoActivity") == true)
                        || (intent.action == "wind.android.ConfigSettingActivity")
                        || (intent.action == "com.selmetix.infoimpl.activity.WindInfoActivity")
                        || (intent.action == "wind.android.selfstocknews.news.activity.NewsDetailExtendActivity")
                        || (intent.component?.className?.contains("NewsDetailExtendActivity") == true))) {
                    return false
                }

                LogManager.createLog("WebView").also {
                    it.count = 1
                    it.timeout = 3000
                }.addEntry("点击开始", " >>>>>")

                // Only the settings page preloads; the info and news-detail matches just start the
                // log above.
                if ((intent.component?.className?.contains("ConfigSettingActivity") == true) || (intent.action == "wind.android.ConfigSettingActivity")) {
                    intent.putExtra("activity_animation_type", -1)
                    // Posted to the UI thread because it builds a view and touches the pool.
                    ThreadUtils.runOnUiThread {
                        if (ShellInit.shellConfig.isEnablePreLoadUrl) {
                            // With isRemove false the view stays at the head of the pool, so the
                            // next getWebView for this factory takes this same view with its URL
                            // already loading.
                            prepareWebView(
                                ShellInit.SHELL_FACTORY,
                                WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp(),
                                true)
                                .also { webView ->
                                    intent.getStringExtra("stock_commom_url")?.let { webView.loadUrl(it) }
                                }
                        }
                    }
                }
                return false
            }

        })
    }

    private fun <T : ShellWebView> createWebView(
        factory: WebViewFactory<T>,
        context: Context,
        isMockContext: Boolean,
    ): T {
        // Wrapping the context lets getWebView and releaseWebView swap the base context later.
        return factory.createWebView(if (isMockContext) MutableContextWrapper(context) else context)
    }

    /**
     * When isRemove is true the head view is taken out of the pool, or a new one is built if the
     * pool is empty. When it is false the head stays pooled, and an empty pool gets a new view at
     * its front, so repeated calls return the same instance.
     */
    @MainThread
    private fun <T : ShellWebView> getCacheWebView(
        factory: WebViewFactory<T>,
        context: Context,
        isRemove: Boolean,
        isMockContext: Boolean,
    ): T {
        if (!ShellInit.shellConfig.isEnableWebViewCache) {
            return createWebView(factory, context, isMockContext)
        }

        val cacheWebViewList =
            cacheWebViewMap.getOrPut(factory) { ArrayDeque<ShellWebView>() }
        // isRemove takes the WebView out of the cache; otherwise it stays cached
        val cacheWebView = if (isRemove) {
            if (cacheWebViewList.isEmpty()) {
                createWebView(factory, context, isMockContext)
            } else {
                cacheWebViewList.removeFirst()
            }
        } else {
            if (cacheWebViewList.isEmpty()) {
                createWebView(factory, context, isMockContext).also {
                    cacheWebViewList.addFirst(it)
                }
            } else {
                cacheWebViewList.first()
            }
        }
        // Unchecked cast; pooled views come from this factory or from releaseWebView, which
        // matches factories by exact class.
        return cacheWebView as T

    }

    /**
     * Matches the exact runtime class against getType, so a subclass of a registered type finds no
     * factory and releaseWebView does not pool it.
     */
    private fun <T : ShellWebView> getFactoryByType(clz: Class<T>): WebViewFactory<T>? {
        for (key in cacheWebViewMap.keys) {
            if (clz == key.getType()) {
                return key as WebViewFactory<T>
            }
        }
        return null
    }

    private fun initWebViewCacheForFactory(cacheFactory: WebViewFactory<*>) {
        if (!ShellInit.shellConfig.isEnableWebViewCache) {
            return
        }
        // The handler returns false, so it runs once, at the next idle moment of the calling
        // thread's looper.
        Looper.myQueue().addIdleHandler {
            val cacheWebViewList =
                cacheWebViewMap.getOrPut(cacheFactory) { ArrayDeque<ShellWebView>() }
            // Fills the whole gap in one pass: with a limit of 3 and an empty pool, three views
            // are created.
            while (cacheWebViewList.size < cacheFactory.getCacheMaxCount()) {
                cacheWebViewList.addLast(createWebView(cacheFactory,  WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp(), true))
            }
            false
        }
    }

    @MainThread
    fun <T : ShellWebView> getWebView(
        context: Context,
        factory: WebViewFactory<T>,
        isMockContext: Boolean,
    ): T {
        // Off the main thread, or with caching off, the view is newly built and never taken from
        // the pool.
        if ((Looper.getMainLooper() != Looper.myLooper()) || !ShellInit.shellConfig.isEnableWebViewCache) {
            return createWebView(factory, context, isMockContext)
        }
        // The view leaves the pool here; the pool refills only through releaseWebView or
        // initWebViewCacheForFactories.
        val cacheWebView = getCacheWebView(factory, context, true, isMockContext)
        // Rebind the wrapper to the caller's context
        cacheWebView.context.let {
            if (it is MutableContextWrapper) {
                // Views built with isMockContext false keep the context they were created with.
                it.baseContext = context
            }
        }
        // Detach from the previous parent
        cacheWebView.parent?.let {
            (it as ViewGroup).removeView(cacheWebView)
        }
        return cacheWebView
    }

    @MainThread
    fun <T : ShellWebView> getWebViewAddToParent(
        context: Context,
        parentView: ViewGroup,
        factory: WebViewFactory<T>,
        isMockContext: Boolean,
    ): T {
        // getWebView has already removed the view from any old parent, so addView does not fail on
        // a view that still has a parent.
        return getWebView(context, factory, isMockContext).also {
            parentView.addView(it)
        }
    }

    /**
     * On the fourth call the flag on the current shellConfig becomes false, and every gate in this
     * object then builds new views.
     */
    fun increaseFailed() {
        loadFailedCount++
        if (loadFailedCount >= 4) {
            ShellInit.shellConfig.isEnableWebViewCache = false
        }
    }

    /**
     * Unlike initWebViewCacheForFactory, this adds at most one view per factory per call: a pool
     * of 1 with a limit of 3 grows to 2.
     */
    fun initWebViewCacheForFactories() {
        if (!ShellInit.shellConfig.isEnableWebViewCache) {
            return
        }
        Looper.myQueue().addIdleHandler {
            // getOrPut only reads here, because every key already has a pool.
            cacheWebViewMap.map {
                val cacheWebViewList =
                    cacheWebViewMap.getOrPut(it.key) { ArrayDeque<ShellWebView>() }

                if (cacheWebViewList.size < it.key.getCacheMaxCount()){
                    cacheWebViewList.addLast(createWebView(it.key, WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp(), true))
                }
            }
            false
        }
    }

    /**
     * Has no main-thread check, unlike getWebView.
     */
    fun <T : ShellWebView> prepareWebView(
        factory: WebViewFactory<T>,
        context: Context,
        isMockContext: Boolean,
    ): T {
        return getCacheWebView(factory, context, false, isMockContext)
    }

    @MainThread
    fun registerCacheFactory(cacheFactory: WebViewFactory<*>) {
        // Replaces any existing pool for the same factory, and the views in it are dropped.
        cacheWebViewMap.put(cacheFactory, ArrayDeque<ShellWebView>())
        if (ShellInit.shellConfig.isEnableWebViewCache) {
            initWebViewCacheForFactory(cacheFactory)
        }
    }

    @MainThread
    fun releaseWebView(webView: ShellWebView) {
        // Only recycle on the main thread while caching is enabled
        if ((Looper.getMainLooper() != Looper.myLooper()) || !ShellInit.shellConfig.isEnableWebViewCache) {
            return
        }
        // Errors from reset, detach or rebinding are swallowed, and the view is still offered back
        // to the pool.
        kotlin.runCatching {
            webView.reset()
            webView.parent?.let {
                (it as ViewGroup).removeView(webView)
            }
            // Bind the wrapper back to the application context
            if (webView.context is MutableContextWrapper) {
                (webView.context as MutableContextWrapper).baseContext =
                    WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()
            }
        }
        LogManager.recordChain("WebView", "releaseWebView")
        getFactoryByType(webView.javaClass)?.let { cacheFactory ->
            cacheWebViewMap[cacheFactory]?.also { webViewList ->
                if (webViewList.size < cacheFactory.getCacheMaxCount()) {
                    if (ShellInit.shellConfig.isRepeatUseWebView) {
                        webViewList.addLast(webView)
                    } else {
                        webViewList.addLast(createWebView(cacheFactory, WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp(), true))
                    }
                }
            }
        }
    }

    /**
     * Fetches a WebView with a wrapped context, optionally adds it to a parent, and releases
     * it to the pool on ON_DESTROY.
     */
    class Binder<T : ShellWebView> constructor(
        val context: Context,
        val factory: WebViewFactory<T>,
    ) {

        private var parentView: ViewGroup? = null
        private var view: T? = null

        fun addToParent(parentView: ViewGroup): Binder<T> {
            this.parentView = parentView
            return this
        }

        /**
         * The observer releases the built view on ON_DESTROY and then unregisters itself; if build
         * never ran, nothing is released.
         */
        fun bindLifecycle(lifecycle: Lifecycle?): Binder<T> {
            lifecycle?.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                     if (Lifecycle.Event.ON_DESTROY == event){
                             view?.run {
                                 releaseWebView(this)
                             }
                         lifecycle.removeObserver(this)
                     }
                }
            })
            return this
        }

        /**
         * Both paths wrap the context, so the view can be rebound; addToParent has to be called
         * before this for the view to be attached.
         */
        fun build(): T {
            return (parentView?.let { pv ->
                getWebViewAddToParent(context, pv, factory, true)
            } ?: getWebView(context, factory, true)).also {
                view = it
            }
        }
    }
}
