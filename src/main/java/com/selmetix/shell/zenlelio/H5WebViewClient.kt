package com.selmetix.shell.zenlelio

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/** The system WebView's link to ZenleLioClient: requests it can answer (local bundle, cache) are answered from there. */
class H5WebViewClient(private val client: ZenleLioClient) : H5SharedClient() {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (request?.url != null) {
            val adapter = client.shouldInterceptRequest(
                WebResourceRequestAdapter(request.url, request.method, request.requestHeaders ?: HashMap())
            )
            if (adapter != null) {
                return WebResourceResponse(
                    adapter.mimeType, adapter.encoding, adapter.statusCode, adapter.reasonPhrase,
                    adapter.responseHeaders, adapter.data
                )
            }
        }
        return super.shouldInterceptRequest(view, request)
    }
}
