package app.core.modules.web.url

/** URLs the WebView fetches over the network (http/https), as opposed to schemes handed to other apps. */
object UrlUtils {
    @JvmStatic
    fun isJsonUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val lower = url.lowercase()
        return lower.startsWith("http://") || lower.startsWith("https://")
    }
}
