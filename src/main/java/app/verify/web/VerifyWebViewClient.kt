package app.verify.web

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selmetix.login.ui.verify.WebViewJavascriptInterface

/**
 * The captcha page's client: setting one keeps every page of the captcha flow inside this WebView
 * instead of handing its links to a browser. It tells the view's bridge (its tag) which page shows.
 */
class VerifyWebViewClient : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        (view.tag as? WebViewJavascriptInterface)?.pageUrl = url
    }
}
