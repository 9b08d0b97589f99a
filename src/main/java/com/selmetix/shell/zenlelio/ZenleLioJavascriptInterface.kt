/*
 * Lets an HTML page running in a WebView get session headers added to its own network requests.
 * enableIntercept puts a script at the top of the page's head. That script wraps fetch and
 * XMLHttpRequest, and before each request it calls window.ajaxHook.getHttpsHeaders with the
 * request URL, so an instance must be registered on the WebView under that name. getHttpsHeaders
 * first makes relative URLs absolute using the host given to setHost, then asks intercept whether
 * the URL qualifies and, if so, returns the session headers as a JSON string. The lists, the log
 * level and the global switch that intercept reads sit in the companion object and are shared by
 * every instance.
 */
package com.selmetix.shell.zenlelio

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import app.util2.DuplicateTapGuard
import app.util2.StringUtils
import app.sky.util.JsonUtils
import com.alibaba.fastjson.JSONObject
import com.selmetix.init.iface.IData
import com.selmetix.log.log1.Logger
import com.selmetix.shell.ShellInit
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.util.LiteCache
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException

/**
 * Each instance keeps only the base host for relative URLs; all other state is static.
 */
class ZenleLioJavascriptInterface : IData {
    /**
     * Null until setHost receives a non-empty value, and from then on it always starts with
     * "http". While it is null, relative URLs reach intercept unchanged.
     */
    private var mHost: String? = null

    @JavascriptInterface
    fun getHttpsHeaders(url: String?): String {
        val jsonObject = JSONObject()
        try {
            if (url.isNullOrEmpty()) {
                return jsonObject.toJSONString()
            }
            var u: String = url
            mHost?.let {
                if (!u.startsWith("http")) {
                    u = "$it/$u"
                }
            }
            if (intercept(u)) {
                if (sLogLevel == Level.LEVEL2)
                    Logger.d("SkySecurity", "H5 getHttpsHeaders 添加session url=$u")
                val headers = HashMap<String, String>()
                // The provider may fill the same map first, and any key it sets with the same name
                // as a session key below is overwritten.
                if (SkyInitApi.sessionHeaderEnabled) {
                    SkyInitApi.headerProvider?.report(headers, u)
                }
                // Both header keys, whose names come from removing '&' from the literals, get the
                // same login key.
                val sessionid: String = SkyProcessor.Holder.INSTANCE.getLoginKey()
                val fundSessionid = "w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&", "")
                headers[fundSessionid] = "$sessionid"
                val sessionIdKey = "w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&", "")
                headers[sessionIdKey] = "$sessionid"
                jsonObject.putAll(headers)
                // For URLs containing strategyservice/app, the key named windsessionid is dropped
                // after the merge, if present.
                if (u.contains("strategyservice/app")) {
                    jsonObject.remove("windsessionid")
                }
            } else {
                if (sLogLevel == Level.LEVEL2)
                    Logger.d("SkySecurity", "H5 getHttpsHeaders 不添加session url=$u")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("SkySecurity", "H5获取session失败 e=${Log.getStackTraceString(e)}")
        }

        return jsonObject.toJSONString()
    }

    /**
     * A null or empty host is ignored and the previous base is kept.
     */
    fun setHost(host: String?) {
        if (host == null || host.isEmpty()) {
            return
        }
        // 有些h5没加https
        mHost = if (host.startsWith("http")) host else "https://$host"
    }


    /**
     * LEVEL2 turns on the per-URL debug lines in getHttpsHeaders; intercept logs at every level.
     */
    enum class Level {
        LEVEL1, LEVEL2
    }

    companion object {
        //是否返回所有的接口都加session里
        private var enableAllHeaders = false

        /**
         * Script text for fetch: the native headers are spread after opt.headers and win on
         * clashes. For XHR, open stores the URL, setRequestHeader only records into this.headers,
         * and send merges the recorded headers with the native ones (native win) and applies them
         * through the saved original setRequestHeader. enableIntercept prepends its own inline
         * copy of the same text.
         */
        const val INTERCEPT_HEADER = "  <script language=\"JavaScript\">\n" +
                "(function(global, prepareHeaders){\n" +
                "  // const global = window;\n" +
                "  const oFetch = global.fetch;\n" +
                "\n" +
                "  function prepareOpt(opt, headers){\n" +
                "    return {\n" +
                "      ...opt,\n" +
                "      headers: {\n" +
                "        ...(opt && opt.headers),\n" +
                "        ...headers\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "\n" +
                "  function init(prepareHeaders){\n" +
                "    global.fetch = function (url, opt) {\n" +
                "      const headers = prepareHeaders(url);\n" +
                "      const newOpt = prepareOpt(opt, headers);\n" +
                "      return oFetch(url, newOpt);\n" +
                "    };\n" +
                "\n" +
                "    const xmlRequestOpen = global.XMLHttpRequest.prototype.open;\n" +
                "    const xmlRequestSend = global.XMLHttpRequest.prototype.send;\n" +
                "    const xmlSetRequestHeader = global.XMLHttpRequest.prototype.setRequestHeader;\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.open = function(method, url) {\n" +
                "        this.url = url;\n" +
                "        return xmlRequestOpen.apply(this, [].slice.call(arguments));\n" +
                "    };\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.setRequestHeader = function(key, value){\n" +
                "      // 先记录下headers，后续统一处理\n" +
                "      if(this.headers == null){\n" +
                "        this.headers = {};\n" +
                "      }\n" +
                "      this.headers[key] = value;\n" +
                "      // return xmlSetRequestHeader.apply(this, [].slice.call(arguments));\n" +
                "    }\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.send = function() {\n" +
                "      // console.log( arguments );\n" +
                "      const self = this;\n" +
                "      const url = self.url;\n" +
                "      // 合并header, 框架添加的值优先(覆盖)\n" +
                "      const headers = Object.assign({}, this.headers, prepareHeaders(url));\n" +
                "      \n" +
                "      Object.keys(headers).forEach(function(key){\n" +
                "        // this.setRequestHeader(key, headers[key]);\n" +
                "\t\t    xmlSetRequestHeader.apply(self, [key, headers[key]]);\n" +
                "      });\n" +
                "\n" +
                "      return xmlRequestSend.apply(this, [].slice.call(arguments));\n" +
                "    };\n" +
                "  }\n" +
                "\n" +
                "  init(prepareHeaders);" +
                "    })(window, function (url) {\n" +
                "      // 这里添加在发送请求前需要处理的逻辑，目前只支持修改header\n" +
                "      // 返回需要添加的headers，形如{ key1: 'value1', key2: 'value2' }\n" +
                "      return JSON.parse(window.ajaxHook.getHttpsHeaders(url));\n" +
                "    })\n" +
                "\n" +
                "  </script>"

        /**
         * Defaults to LEVEL1, so the debug lines in getHttpsHeaders stay off until setLogLevel is
         * called.
         */
        private var sLogLevel = Level.LEVEL1
        @JvmStatic
        fun setLogLevel(logLevel: Level) {
            sLogLevel = logLevel
        }

        //H5黑名单(不添加session)
        private val H5_BLACK_LIST_CACHES = ArrayList<String>()
        //H5白名单(添加session)
        private val H5_WHITE_LIST_CACHES = ArrayList<String>()

        @JvmStatic
        fun addBlacklist(black: String) {
            H5_BLACK_LIST_CACHES.add(black)
        }

        @JvmStatic
        fun addWhitelist(white: String) {
            H5_WHITE_LIST_CACHES.add(white)
        }

        /**
         * The default whitelist entries exist from the first use of the companion object, before
         * any addWhitelist call.
         */
        init {
            // 添加默认的白名单
            H5_WHITE_LIST_CACHES.add("FundInfraWeb")
            H5_WHITE_LIST_CACHES.add("FundCoreWeb")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun enableIntercept(data: ByteArray): String {
            val html = String(data)
            val doc: Document = Jsoup.parse(html)
            doc.outputSettings().prettyPrint(true)
            // The result is always "head".
            val tagName = "head".lowercase().trim()
            val located = doc.getElementsByTag(tagName)
            if (located.size > 0) {
                val element = located[0]
                //在头部插入JS文件
                element.prepend("  <script language=\"JavaScript\">\n" +
                        "(function(global, prepareHeaders){\n" +
                        "  // const global = window;\n" +
                        "  const oFetch = global.fetch;\n" +
                        "\n" +
                        "  function prepareOpt(opt, headers){\n" +
                        "    return {\n" +
                        "      ...opt,\n" +
                        "      headers: {\n" +
                        "        ...(opt && opt.headers),\n" +
                        "        ...headers\n" +
                        "      }\n" +
                        "    }\n" +
                        "  }\n" +
                        "\n" +
                        "  function init(prepareHeaders){\n" +
                        "    global.fetch = function (url, opt) {\n" +
                        "      const headers = prepareHeaders(url);\n" +
                        "      const newOpt = prepareOpt(opt, headers);\n" +
                        "      return oFetch(url, newOpt);\n" +
                        "    };\n" +
                        "\n" +
                        "    const xmlRequestOpen = global.XMLHttpRequest.prototype.open;\n" +
                        "    const xmlRequestSend = global.XMLHttpRequest.prototype.send;\n" +
                        "    const xmlSetRequestHeader = global.XMLHttpRequest.prototype.setRequestHeader;\n" +
                        "\n" +
                        "    global.XMLHttpRequest.prototype.open = function(method, url) {\n" +
                        "        this.url = url;\n" +
                        "        return xmlRequestOpen.apply(this, [].slice.call(arguments));\n" +
                        "    };\n" +
                        "\n" +
                        "    global.XMLHttpRequest.prototype.setRequestHeader = function(key, value){\n" +
                        "      // 先记录下headers，后续统一处理\n" +
                        "      if(this.headers == null){\n" +
                        "        this.headers = {};\n" +
                        "      }\n" +
                        "      this.headers[key] = value;\n" +
                        "      // return xmlSetRequestHeader.apply(this, [].slice.call(arguments));\n" +
                        "    }\n" +
                        "\n" +
                        "    global.XMLHttpRequest.prototype.send = function() {\n" +
                        "      // console.log( arguments );\n" +
                        "      const self = this;\n" +
                        "      const url = self.url;\n" +
                        "      // 合并header, 框架添加的值优先(覆盖)\n" +
                        "      const headers = Object.assign({}, this.headers, prepareHeaders(url));\n" +
                        "      \n" +
                        "      Object.keys(headers).forEach(function(key){\n" +
                        "        // this.setRequestHeader(key, headers[key]);\n" +
                        "\t\t    xmlSetRequestHeader.apply(self, [key, headers[key]]);\n" +
                        "      });\n" +
                        "\n" +
                        "      return xmlRequestSend.apply(this, [].slice.call(arguments));\n" +
                        "    };\n" +
                        "  }\n" +
                        "\n" +
                        "  init(prepareHeaders);" + //初始化
                        "    })(window, function (url) {\n" +
                        "      // 这里添加在发送请求前需要处理的逻辑，目前只支持修改header\n" +
                        "      // 返回需要添加的headers，形如{ key1: 'value1', key2: 'value2' }\n" +
                        "      return JSON.parse(window.ajaxHook.getHttpsHeaders(url));\n" +
                        "    })\n" +
                        "\n" +
                        "  </script>")
            }
            return doc.outerHtml()
        }

        /**
         * 判断请求是否需要添加Session
         *
         * @param url 请求的url
         * @return true 添加Session，false 不添加
         */
        @JvmStatic
        fun intercept(url: String): Boolean {
            if (enableAllHeaders) {
                Logger.d("SkySecurity", "无限制添加Session,url=$url")
                return true
            }
            //wind域名的
            if (StringUtils.contains2(Uri.parse(url).host, "wind", true)) {
                Logger.d("SkySecurity", "Wind域名添加Session,url=$url")
                return true
            }
            //H5黑名单
            for (black in H5_BLACK_LIST_CACHES) {
                if (StringUtils.contains2(url, black, true)) {
                    Logger.d("SkySecurity", "黑名单不添加Session,url=$url")
                    return false
                }
            }
            //H5白名单
            for (white in H5_WHITE_LIST_CACHES) {
                if (StringUtils.contains2(url, white, true)) {
                    Logger.d("SkySecurity", "白名单添加Session,url=$url")
                    return true
                }
            }
            // SkyInitApi is asked only when neither list matched.
            if (SkyInitApi.shouldAddSession(url)) return true

            //是否开启白名单检查
            if (!ShellInit.shellConfig.isEnableH5UrlWhitelist) {
                if (!DuplicateTapGuard.isDuplicateTap(-100, 5000L)) {
                    Logger.d("SkySecurity", "白名单授权功能关闭,不添加Session")
                }
                return false
            }

            //用户授权URL列表 缓存一份
            try {
                // Loaded from LiteCache only while the field is empty. Once it holds a value it is
                // not read again, so later changes must be assigned to AUTHORIZATION_URLS
                // directly.
                if (TextUtils.isEmpty(AUTHORIZATION_URLS)) {
                    AUTHORIZATION_URLS = LiteCache.getCache(URL_AUTH_CODE)
                }
                val host = Uri.parse(url).host
                // 授权条目的域名与请求域名一致才添加(条目同样可能没加https)
                if (host != null && JsonUtils.parseList(AUTHORIZATION_URLS, QueryResult::class.java)?.any {
                        val info = it?.urlInfo ?: ""
                        host.equals(Uri.parse(if (info.startsWith("http")) info else "https://$info").host, true)
                    } == true) {
                    Logger.d("SkySecurity", "用户授权添加Session,url=$url")
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * 为所有(全局)接口添加Session
         */
        @JvmStatic
        fun enableHeadersForAll(enable: Boolean) {
            // Sets the global switch that intercept checks first.
            enableAllHeaders = enable
        }

        /**
         * Returns the live blacklist itself rather than a copy, typed as a read-only List.
         */
        @get:JvmStatic
        val webBlocklist: List<String>
            get() = H5_BLACK_LIST_CACHES

        //用户授权URL
        @JvmField
        var AUTHORIZATION_URLS = ""
        /**
         * The LiteCache key from which intercept loads AUTHORIZATION_URLS.
         */
        const val URL_AUTH_CODE = "URL_AUTH_CODE"
    }
}
