/*
 * Resolves the verify url on the calling thread, then posts a WebViewLoadUrlTask to load it on the
 * main thread.
 */
package app.verify.web

import android.webkit.WebView
import app.util2.ThreadHelper
import com.blankj.utilcode.util.ThreadUtils

internal class WebViewCreateTask(private val webView: WebView) : Runnable {

    override fun run() {
        val url = VerifyWebViewHelper.getVerifyUrl()
        val runnable = WebViewLoadUrlTask(webView, url)
        val thread = ThreadHelper.loopThread
        ThreadUtils.runOnUiThread(runnable)
    }
}
