package com.selmetix.shell.zenlelio

import android.app.Application
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestOptions
import com.selmetix.shell.ShellInit
import com.selmetix.shell.zenlelio.cache.H5Cache
import com.selmetix.shell.zenlelio.cache.RequestCacheObject
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import app.helper.ActivityHelper
import app.login.util.LogUtil
import app.base.WindApp
import app.log.cache.LogManager
import app.util2.StringUtils
import app.util2.ThreadHelper
import app.net.params.AppConfig
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import okhttp3.Request

open class ZenleLioClient {

    var hookJavascriptInterface: ZenleLioJavascriptInterface? = null
    private var mainUrl: String? = null

    var htmlCacheKey: String = ""

    private val pictureTypes: ArrayList<Pair<String, String>> = arrayListOf(
        "png" to "png",
        "jpg" to "jpg",
        "jpeg" to "jpeg",
        "bmp" to "bmp",
        "ico" to "x-icon",
        "webp" to "",
        "x-icon" to "x-icon",
        "vnd.microsoft.icon" to "vnd.microsoft.icon",
        "GIF" to "gif"
    )

    private fun getHtmlCacheKeyByUrl(url: String): String {
        return if (url.contains("news.html") && url.contains("#/")) {
            url.substringBeforeLast("#/")
        } else {
            url
        }
    }

    private fun getContentTypeByResHeaders(headers: Map<String, String>?): String {
        if (headers == null || isHtmlUrlByHeaders(headers)) {
            return "text/html"
        }
        val contentType = headers["Content-Type"]
        val contentType2 = headers["content-type"]
        if (!TextUtils.isEmpty(contentType)) {
            return contentType!!
        }
        if (!TextUtils.isEmpty(contentType2)) {
            return contentType2!!
        }
        return "text/html"
    }

    private fun getLocalHtml(request: WebResourceRequestAdapter): WebResourceResponseAdapter? {
        try {
            LogManager.recordChain(
                "WebView", " h5 hook ZenleLioJavascriptInterface getLocalHtml",
                "url=${request.lastName}"
            )
            val localFileUrlPath = request.url.path ?: return null
            var bytes: ByteArray?
            if (StringUtils.startsWithText(localFileUrlPath, "file://android_asset/")) {
                val path = localFileUrlPath.replaceFirst("file://android_asset/", "")
                try {
                    val inputStream = ActivityHelper.getApp().assets.open(path)
                    bytes = ConvertUtils.inputStream2Bytes(inputStream)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bytes = null
                }
            } else {
                bytes = FileIOUtils.readFile2BytesByStream(FileUtils.getFileByPath(request.url.path), null)
            }
            if (bytes == null) {
                LogManager.recordChain(
                    "WebView",
                    "  h5 hook ZenleLioJavascriptInterface 文件读取失败path=${request.url.path}"
                )
                return null
            }
            return WebResourceResponseAdapter(
                "text/html",
                "utf-8",
                200,
                "ok",
                request.requestHeaders,
                ByteArrayInputStream(injectInterceptToStream(bytes))
            )
        } catch (t: Throwable) {
            t.printStackTrace()
            LogManager.recordChain(
                "WebView",
                " h5 hook ZenleLioJavascriptInterface getLocalHtml error = ",
                t.stackTraceToString()
            )
        }
        return null
    }

    private fun getMimeType(request: WebResourceRequestAdapter): String? {
        val url = request.url.toString()

        when {
            url.startsWith("file://") -> {
                return null
            }
            url.contains(".css?_v=") || url.endsWith(".css") -> {
                return "text/css"
            }
            url.contains(".js?_v=") -> {
                return "application/javascript"
            }
            url.contains(".js?ver=") -> {
                return "application/javascript"
            }
            url.endsWith(".js") -> {
                return "application/javascript"
            }
            url.contains(".js?_ver=") -> {
                return "application/javascript"
            }
            url.endsWith("%7D") -> {
                return "application/octet-stream"
            }
            else -> {
                for (typePair in pictureTypes) {
                    if (url.endsWith(typePair.first, true)) {
                        return "image/${typePair.second}"
                    }
                }
            }
        }
        return null
    }

    private fun htmlOkhttp3Response(request: WebResourceRequestAdapter): WebResourceResponseAdapter? {
        val url = request.url.toString()
        val cacheKey = getHtmlCacheKeyByUrl(url)
        val htmlCache: RequestCacheObject? = H5Cache.REQUEST_CACHE[cacheKey, 86400000L]

        if (htmlCache != null) {
            htmlCacheKey = cacheKey
            if (htmlCache.bytes != null) {
                // 缓存快过期时在后台重新下载
                val now = System.currentTimeMillis()

                if (now - htmlCache.timestamp > 82800000L) {
                    ThreadHelper.runInBackground {
                        httpGetHtml(url, cacheKey, request)
                    }
                }
                LogManager.recordChain(
                    "WebView", " h5 hook ZenleLioJavascriptInterface intercept 使用本地缓存",
                    "url=${request.lastName}"
                )
                val contentType = getContentTypeByResHeaders(htmlCache.headers)
                return WebResourceResponseAdapter(
                    contentType,
                    "utf-8",
                    200,
                    "ok",
                    htmlCache.headers,
                    ByteArrayInputStream(
                        injectInterceptToStream(
                            htmlCache.bytes!!,
                            contentType
                        )
                    )
                )
            }
        }
        val response = httpGetHtml(url, cacheKey, request)
        if (response?.bytes != null) {
            val contentType = getContentTypeByResHeaders(response.headers)
            return WebResourceResponseAdapter(
                contentType,
                "utf-8",
                200,
                "ok",
                response.headers,
                ByteArrayInputStream(
                    injectInterceptToStream(
                        response.bytes!!,
                        contentType
                    )
                )
            )
        }
        return null
    }

    private fun httpGetHtml(
        url: String,
        cacheKey: String,
        request: WebResourceRequestAdapter
    ): RequestCacheObject? {
        val headers: MutableMap<String, String> = HashMap()
        if (SkyInitApi.sessionHeaderEnabled) {
            SkyInitApi.headerProvider?.report(headers, url)

        }
        val key = SkyProcessor.Holder.INSTANCE.getLoginKey()
        headers["w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&", "") + ""] = "$key"
        headers["w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&", "") + ""] = "$key"

        val httpRequest = Request.Builder().get().url(url)
        //添加头部信息
        for ((k, v) in request.requestHeaders) {
            httpRequest.addHeader(k, v)
        }

        for ((k, v) in headers) {
            httpRequest.addHeader(k, v)
        }

        LogManager.recordChain(
            "WebView", " h5 hook ZenleLioJavascriptInterface intercept 下载",
            "url=${request.lastName}"

        )
        val response = AppConfig.Options.INSTANCE.client.newCall(httpRequest.build()).execute()

        if (response.isSuccessful) {
            val headers = HashMap<String, String>()
            var ex: Boolean = false
            response.headers.toMultimap().forEach {
                if (it.value.isNotEmpty()) {
                    headers[it.key] = it.value[0]
                    if (StringUtils.isEqualTo(it.key, "content-type")) {
                        it.value.forEach {
                            if (StringUtils.isEqualTo(it, "image")) {
                                ex = true
                            }
                        }
                    }

                }

            }
            if (ex) {
                return null
            }
            response.body?.bytes()?.let { bytes ->
                val cacheObject = RequestCacheObject().apply {
                    timestamp = System.currentTimeMillis()
                    this.headers = headers
                    this.bytes = bytes
                }
                H5Cache.REQUEST_CACHE.put(cacheKey, cacheObject)
                LogManager.recordChain(
                    "WebView", " h5 hook download 成功 ",
                    "url=${request.lastName}"
                )

                return cacheObject
            }
        } else {
            LogManager.recordChain("WebView", " h5 hook download fail ", "url=${request.lastName}")
        }
        return null
    }

    private fun injectInterceptToStream(
        sourc: ByteArray,
        mime: String = "text/html",
        charset: String = "utf-8"
    ): ByteArray {
        try {

            LogManager.recordChain(
                "WebView", " h5 hook injectInterceptToStream 插装"
            )
            val htmlSource = if (mime.contains("text/html")) {
                ZenleLioJavascriptInterface.enableIntercept(sourc).toByteArray(Charset.forName(charset))
            } else {
                sourc
            }
            LogManager.recordChain(
                "WebView", " h5 hook injectInterceptToStream 插装结束"
            )
            return htmlSource
        } catch (t: Throwable) {
            // 插装失败时返回原始内容
        }
        return sourc
    }

    private fun isHtmlUrl(request: WebResourceRequestAdapter): Boolean {
        if (!StringUtils.isEqualTo("get", request.method)) {
            return false
        }
        if (!StringUtils.startsWithText(request.url.toString(), "http") &&
            StringUtils.startsWithText(request.url.toString(), "file://")
        ) {
            return false
        }
        if (isHtmlUrlByHeaders(request.requestHeaders)) {
            return true
        }
        return isMainUrl(request.url.toString())
    }

    private fun isHtmlUrlByHeaders(requestHeaders: Map<String, String?>): Boolean {
        val headerAccept = requestHeaders["Accept"]
        val contentType = requestHeaders["Content-Type"]
        val contentType2 = requestHeaders["content-type"]
        val ex =
            StringUtils.contains2(headerAccept, "text/html", true) || StringUtils.contains2(
                contentType,
                "text/html",
                true
            ) || StringUtils.contains2(
                contentType2,
                "text/html",
                true
            )
        if (ex) {
            LogUtil.logDebug("SkySecurity", "accept=$headerAccept contentType=$contentType contentType2=$contentType2")

        }
        return ex
    }

    private fun isLocalHtml(request: WebResourceRequestAdapter): Boolean {
        if (!StringUtils.isEqualTo("get", request.method)) {
            return false
        }

        if (!StringUtils.startsWithText(request.url.toString(), "file://")) {
            return false
        }
        return StringUtils.endsWithText(request.url.toString(), "html") ||
                StringUtils.contains2(request.url.toString(), "html#/", true)
    }

    private fun isMainUrl(url: String): Boolean {
        if (mainUrl == null) {
            return false
        }

        return StringUtils.contains2(buildString {
            append("http://")
            append(mainUrl)
            append("/")
        }, url, true) || StringUtils.contains2(buildString {
            append("https://")
            append(mainUrl)
            append("/")
        }, url, true)

    }

    private fun loadResourceRequest(request: WebResourceRequestAdapter): WebResourceResponseAdapter? {
        val mimeType = getMimeType(request)
        if (mimeType != null) {
            LogManager.recordChain("WebView", " h5 hook 资源拦截", "url=${request.lastName}")
            try {
                val gUrl = GlideUrl(request.url.toString(), Headers { request.requestHeaders })
                val windApp = WindApp.instance
                val context: Application = if (windApp != null) {
                    windApp.app
                } else {
                    WindApp.sApp ?: ActivityHelper.getApp()
                }
                val inputStream = Glide.with(context).`as`(File::class.java)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .load(gUrl).submit().get().inputStream()

                return WebResourceResponseAdapter(
                    mimeType,
                    "utf-8",
                    200,
                    "ok",
                    null,
                    inputStream
                ).apply {
                    LogManager.recordChain(
                        "WebView", " h5 hook 资源拦截成功", "url=${request.lastName}"
                    )

                }
            } catch (t: Throwable) {
                t.printStackTrace()
                LogManager.recordChain("WebView", " h5 hook 资源拦截失败", "url=${request.lastName}")

            }
        }
        return null
    }

    fun bindingHookClient(webView: WebView) {
        hookJavascriptInterface = ZenleLioJavascriptInterface()

        webView.webViewClient = webViewClient
        webView.addJavascriptInterface(hookJavascriptInterface!!, "ajaxHook")
    }

    fun setHtmlUrl(url: String?) {
        this.mainUrl = url
    }

    fun shouldInterceptRequest(request: WebResourceRequestAdapter): WebResourceResponseAdapter? {
        val shellConfig = ShellInit.shellConfig
        if (!shellConfig.isEnableZenlelio) {
            return null
        }
        try {
            if (isHtmlUrl(request)) {
                if (ZenleLioJavascriptInterface.intercept(request.url.toString())) {
                    LogManager.recordChain(
                        "WebView", " h5 hook ZenleLioJavascriptInterface intercept",
                        "url=${request.url}"
                    )

                    val response = htmlOkhttp3Response(request)

                    if (response != null) {
                        hookJavascriptInterface?.setHost(request.url.host)
                        LogManager.recordChain(
                            "WebView", " h5 hook ZenleLioJavascriptInterface intercept " +
                                    "结束",
                            "url=${request.lastName}"

                        )
                        return response
                    }

                }
            }
            if (isLocalHtml(request)) {
                val response = getLocalHtml(request)
                if (response != null) {
                    return response
                }

            }

            val shellConfig = ShellInit.shellConfig
            if (shellConfig.isEnableH5ResCache) {
                val resourceRequest = loadResourceRequest(
                    request
                )

                if (resourceRequest != null) {
                    resourceRequest.setResponseHeaders(
                        mapOf(
                            "Access-Control-Allow-Origin" to "*",
                            "Access-Control-Allow-Methods" to "POST, GET, OPTIONS, DELETE, PUT",
                            "Access-Control-Max-Age" to "3600",
                            "Access-Control-Allow-Headers" to "Content-Type,Access-Token,Authorization",
                        )
                    )

                    resourceRequest.setStatusCodeAndReasonPhrase(
                        200,
                        "ok"
                    )

                    return resourceRequest

                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            LogManager.recordChain(
                "WebView",
                " h5 hook shouldInterceptRequest error =",
                t.stackTraceToString()
            )

        }
        return null
    }

    private val webViewClient: WebViewClient = H5WebViewClient(this)
}
