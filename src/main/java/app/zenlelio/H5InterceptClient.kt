/*
 * Bridges the X5 WebView request hook to ZenleLioClient. requestInterceptor wraps each request in
 * a WebResourceRequestAdapter, asks this client's shouldInterceptRequest for a response, and
 * copies any result into an X5 WebResourceResponse.
 */
package app.zenlelio

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.selmetix.shell.zenlelio.ZenleLioClient
import com.selmetix.shell.zenlelio.WebResourceRequestAdapter

class H5InterceptClient : ZenleLioClient() {
    val requestInterceptor: ChainedWebViewClient = object : ChainedWebViewClient() {
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // Requests missing a url or headers return null without consulting either client.
            return if (request != null && request.url != null && request.requestHeaders != null) {
                // this@H5InterceptClient selects the outer ZenleLioClient method rather than this
                // override. A null answer falls back to ChainedWebViewClient's default handling.
                val chromeWebResourceResponseAdapter = this@H5InterceptClient.shouldInterceptRequest(WebResourceRequestAdapter(request.url, request.method, request.requestHeaders))
                if (chromeWebResourceResponseAdapter == null) {
                    super.shouldInterceptRequest(view, request)
                } else {
                    // Status code, reason phrase, headers, encoding, mime type and body are all
                    // copied, so the WebView receives the same response.
                    val webResourceResponse = WebResourceResponse()
                    webResourceResponse.mimeType = chromeWebResourceResponseAdapter.mimeType
                    webResourceResponse.encoding = chromeWebResourceResponseAdapter.encoding
                    webResourceResponse.setStatusCodeAndReasonPhrase(chromeWebResourceResponseAdapter.statusCode, chromeWebResourceResponseAdapter.reasonPhrase)
                    webResourceResponse.responseHeaders = chromeWebResourceResponseAdapter.responseHeaders
                    webResourceResponse.data = chromeWebResourceResponseAdapter.data
                    webResourceResponse
                }
            } else {
                null
            }
        }
    }
}
