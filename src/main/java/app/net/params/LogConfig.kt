package app.net.params

import okhttp3.logging.HttpLoggingInterceptor

/** How much of the HTTP traffic (OkHttp and the WebView's console) goes to the log chain; NONE by default. */
object LogConfig {
    @JvmStatic
    var level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
}
