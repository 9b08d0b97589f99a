/*
 * Runnable that loads the given url into the given web view.
 */
package app.verify.web

import android.webkit.WebView

class WebViewLoadUrlTask(private val webView: WebView, private val url: String) : Runnable {

    override fun run() {
        webView.loadUrl(url)
    }
}
