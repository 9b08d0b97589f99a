/*
 * FileProvider subclass whose authority, the package name plus a fixed suffix, is computed lazily
 * once.
 */
package com.selmetix.share.util

import androidx.core.content.FileProvider
import app.share.util.ContextHolder

class ShareFileProvider : FileProvider() {
    companion object {
        @JvmStatic
        val authority: String by lazy {
            "${ContextHolder.context.packageName}.wind.share.provider"
        }
    }
}
