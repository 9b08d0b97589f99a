/*
 * Runnable that loads a fixed url into the web view in a shared ref, which must be filled before
 * it runs.
 */
package app.verify.web

import android.webkit.WebView
import kotlin.jvm.internal.Ref

internal class LoadUrlTask(webViewRef: Ref.ObjectRef<WebView?>, url: String) :
    Runnable {
    private val webViewRef: Ref.ObjectRef<WebView?> = webViewRef
    private val url: String = url
    override fun run() {
        webViewRef.element!!.loadUrl(
                url
        )
    }
}
