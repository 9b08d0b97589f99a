package com.selmetix.shell.cache

import android.content.Context
import com.selmetix.shell.ShellWebView

/** Builds the WebViews of one pool of WebViewCache; the factory object is the pool's key. */
interface WebViewFactory<T : ShellWebView> {
    fun createWebView(context: Context): T

    /** How many idle WebViews the pool keeps. */
    fun getCacheMaxCount(): Int

    /** The class of the WebViews built, by which a released WebView finds its pool. */
    fun getType(): Class<T>

    fun preLoadUrl(url: String)
}
