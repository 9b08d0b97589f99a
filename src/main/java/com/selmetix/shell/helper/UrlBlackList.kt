package com.selmetix.shell.helper

import location.UrlPatterns

/** URLs the WebView must not open (the patterns of UrlPatterns, host plus path). */
object UrlBlackList {
    @JvmStatic
    fun checkBlackList(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return UrlPatterns.urlPatterns.any { url.contains(it) }
    }
}
