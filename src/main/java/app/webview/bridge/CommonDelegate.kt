package app.webview.bridge

import android.webkit.WebView
import lib.kit.logging.core.KLog
import app.jsbridge.HybridHandler
import app.jsbridge.JsBridge

class CommonDelegate(web: WebView) : ReactHandler2() {
    var webView = web

    init {
        KLog.info("WebView", " CommonDelegate start")
        var delegate: HybridHandler = JsBridge(webView)
        delegate.register(executors)
        KLog.info("WebView", " CommonDelegate end")
    }
}
