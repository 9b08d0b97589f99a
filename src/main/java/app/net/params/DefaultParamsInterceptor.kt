package app.net.params

import android.text.TextUtils
import java.io.IOException
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.RequestBody
import okio.Buffer

/**
 * Adds the configured headers, query parameters and form fields to every request that passes
 * through, then proceeds with the rebuilt request.
 */
class DefaultParamsInterceptor : Interceptor {

    //query params should always be appended to request url, even if request is a POST one
    @JvmField
    var queryParams: MutableMap<String, String> = ConcurrentHashMap<String, String>()

    //form-encoded params, only added to POST requests that already have a form-encoded body
    @JvmField
    var formParams: MutableMap<String, String> = ConcurrentHashMap<String, String>()

    //static headers, only used when no provider is registered. MUST have name and complete value
    @JvmField
    var headers: MutableMap<String, String> = ConcurrentHashMap<String, String>()

    //raw header lines in "Name: value" form, always added
    @JvmField
    var rawHeaders: MutableList<String> = Vector<String>()

    //dynamic headers
    @JvmField
    var providers: MutableList<ParamsProvider> = ArrayList<ParamsProvider>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        //if provided custom headers, add it up
        val headersBuilder = request.headers.newBuilder()
        // Static headers are skipped as soon as any provider is registered, so providers fully
        // replace them rather than mixing with them.
        if (providers.size <= 0 && headers.isNotEmpty()) {
            for ((key, value) in headers.entries) {
                if (key != null && value != null)
                    headersBuilder.set(key, value)
            }
        }

        // The provider list is a plain ArrayList, so iteration holds its monitor.
        synchronized(providers) {
            for (provider in providers) {
                for ((key, value) in provider.getParamsForUrl(request.url.toString())) {
                    // set replaces any header of the same name, so a later provider overrides an
                    // earlier one and the request's own value.
                    headersBuilder.set(key, value)
                }
            }
        }

        if (rawHeaders.size > 0) {
            for (rawHeader in rawHeaders) {
                // add keeps existing headers of the same name; OkHttp rejects a line with no ':'.
                headersBuilder.add(rawHeader)
            }
        }
        requestBuilder.headers(headersBuilder.build())


        //if provided query params, add them up
        if (queryParams.isNotEmpty()) {
            val urlBuilder = request.url.newBuilder()
            if (queryParams.isNotEmpty()) {
                for ((key, value) in queryParams.entries) {
                    // addQueryParameter appends, so a name already in the URL ends up twice.
                    urlBuilder.addQueryParameter(key, value)
                }
                requestBuilder.url(urlBuilder.build())
            }
        }

        //if provided form params and POST METHOD, add them up
        if (formParams.isNotEmpty()) {
            val type = request.body?.contentType()
            // Only the subtype is compared, so a charset parameter on the original type is
            // ignored.
            val isForm = (TextUtils.equals(request.method, "POST") && request.body != null && type != null
                    && TextUtils.equals(type.subtype, "x-www-form-urlencoded"))
            if (isForm) {
                val newForm = FormBody.Builder()
                for ((key, value) in formParams.entries) {
                    if (key != null && value != null)
                        newForm.add(key, value)
                }
                val formBody = newForm.build()

                //need to get a single body now
                val b = StringBuilder()
                b.append(bodyToString(request.body!!))
                // Separator only when the original body had content, e.g. "a=1" plus "b=2" gives
                // "a=1&b=2", while an empty body gives "b=2".
                b.append(if (b.isNotEmpty()) "&" else "")
                b.append(bodyToString(formBody))

                val body = RequestBody.create("application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull(), b.toString())
                requestBuilder.post(body)
            }
        }

        val newRequest = requestBuilder.build()

        val response: Response? = try {
            chain.proceed(newRequest)
        } catch (e:Exception) {
            // Rethrown as IOException so OkHttp reports it as a call failure, carrying the full
            // stack trace in the message.
            throw IOException("DefaultPramsInterceptor proceed error e=" + e.stackTraceToString())
        }

        if (response == null)
            throw IOException("DefaultPramsInterceptor response = null")

        return response
    }

    //reads the whole body as UTF-8 text, falling back to a marker string on failure
    private fun bodyToString(request: RequestBody): String {
        return try {
            val buffer = Buffer()
            request.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }
}
