/*
 * Base for page-specific handlers; each bridge attaches exactly one, chosen by URL match or
 * default flag.
 */
package app.web.task

import app.jsbridge.HybridHandler

/**
 * 不同的页面，委托不一样
 * 只能有一个
 */
abstract class PageDelegate :
    HybridHandler() {

    abstract val targetUrl: String
    abstract val isDefault: Boolean

    abstract fun prepare()
    abstract fun destroy()

}
