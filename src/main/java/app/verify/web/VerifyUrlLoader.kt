package app.verify.web

import android.webkit.WebView
import com.blankj.utilcode.util.ThreadUtils
import kotlin.jvm.internal.Ref

// Resolves the verify url and loads it into the web view on the main thread.
internal class VerifyUrlLoader(webViewRef: Ref.ObjectRef<WebView?>) : Runnable {
    private val webViewRef: Ref.ObjectRef<WebView?> = webViewRef
    override fun run() {
        // The url is resolved on the calling thread. Only loadUrl is posted to the UI thread,
        // where WebView calls belong.
        val url = VerifyWebViewHelper.getVerifyUrl()
        ThreadUtils.runOnUiThread(LoadUrlTask(webViewRef, url))
    }
}
