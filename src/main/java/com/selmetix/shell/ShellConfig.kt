package com.selmetix.shell

/**
 * The "ShellWebView" entry of assets/SystemProps.json (ShellInit.attach parses it; keys are the
 * property names without "is", e.g. "enableWebViewCache").
 */
class ShellConfig {
    /** Pool ShellWebViews in WebViewCache; turned off at run time after repeated load failures. */
    var isEnableWebViewCache: Boolean = false

    /** Preload the settings page's URL into a pooled WebView when the page is launched. */
    var isEnablePreLoadUrl: Boolean = false

    /** Put a released WebView back in its pool instead of a fresh one. */
    var isRepeatUseWebView: Boolean = false

    /** ZenleLioClient intercepts the WebView's requests (local H5 bundle and HTML cache). */
    var isEnableZenlelio: Boolean = false

    /** ZenleLioClient keeps H5 resources in H5Cache. */
    var isEnableH5ResCache: Boolean = false

    /** Session headers go only to whitelisted or user-authorised URLs. */
    var isEnableH5UrlWhitelist: Boolean = false

    /** URLs (substrings) whose responses must not come from the HTTP cache. */
    var httpCacheBlackUrls: List<String> = ArrayList()

    fun isHttpCacheBlackUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return httpCacheBlackUrls.any { it.isNotEmpty() && url.contains(it) }
    }
}
