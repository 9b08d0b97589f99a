/*
 * Binds a WebView to a ReactHandler2: at construction a JsBridge registers its actions into the
 * inherited executors map.
 */
package app.webview.bridge

import android.webkit.WebView
import app.logging.Logs
import app.jsbridge.HybridHandler
import app.jsbridge.JsBridge

class CommonDelegate(web: WebView) : ReactHandler2() {
    var webView = web

    init {
        Logs.debugWithTag("WebView", " CommonDelegate start")
        var delegate: HybridHandler = JsBridge(webView)
        delegate.register(executors)
        Logs.debugWithTag("WebView", " CommonDelegate end")
    }
}
