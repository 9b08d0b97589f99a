package app.verify.web

import android.webkit.WebViewClient

/**
 * The captcha page's client: setting one keeps every page of the captcha flow inside this WebView
 * instead of handing its links to a browser.
 */
class VerifyWebViewClient : WebViewClient()
