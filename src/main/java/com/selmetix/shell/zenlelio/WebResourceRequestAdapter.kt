package com.selmetix.shell.zenlelio

import android.net.Uri

/** A WebView request as ZenleLioClient reads it, whichever WebView (system or X5) made it. */
class WebResourceRequestAdapter(
    val url: Uri,
    val method: String?,
    val requestHeaders: Map<String, String>
) {
    /** The last path segment, for short log lines. */
    val lastName: String
        get() = url.lastPathSegment ?: url.toString()
}
