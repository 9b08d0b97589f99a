/*
 * Records each OkHttp call's lifecycle events into LogManager while HTTP logging is at header
 * level or above. callStart opens a log for the request URL, and every later event appends a step
 * keyed by requestUrl(call) through recordChain. Steps follow OkHttp's reporting order: DNS,
 * connect, TLS, connection acquired, request and response headers and bodies, connection released,
 * then callEnd or callFailed. The level is checked on every event, so changing it affects calls
 * already in progress.
 */
package app.net.params

import app.log.cache.LogManager
import app.text.StringUtils.requestUrl
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class HttpEventLogger: EventListener() {

    /**
     * Enum comparison follows declaration order NONE, BASIC, HEADERS, BODY, so only HEADERS and
     * BODY enable recording.
     */
    private val isLoggingEnabled:Boolean
        get() = LogConfig.run {
            level >= HttpLoggingInterceptor.Level.HEADERS
        }

    override fun callEnd(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "callEnd")
        }
    }

    /**
     * Failure steps carry the whole stack trace as text.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "callFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    /**
     * Opens the log keyed by the full request URL string; the tag, count and timeout set here
     * belong to this call's log.
     */
    override fun callStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.run {
                createLog(call.request().url.toString()).apply {
                    tag = "OKHttp"
                    count = 1
                    timeout = 6000
                    addEntry("callStart"," >>>>>")
                }
            }
        }
    }

    override fun canceled(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "canceled")
        }
    }

    /**
     * The negotiated protocol is received but not recorded.
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "connectEnd address=$inetSocketAddress proxy=$proxy")
        }
    }

    /**
     * Records the address and proxy of the attempt that failed; the exception text is not
     * included.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "connectFailed address=$inetSocketAddress proxy=$proxy")
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "connectStart address=$inetSocketAddress proxy=$proxy")
        }
    }

    /**
     * A socket's toString shows its remote and local addresses and ports, so acquire and release
     * steps for the same connection can be matched.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "connectionAcquired ${connection.socket()}")
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "connectionReleased ${connection.socket()}")
        }
    }

    /**
     * Resolved addresses are written as one bracketed, comma-separated list; the queried domain
     * name is not recorded.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "dnsEnd ${inetAddressList.toTypedArray().contentDeepToString()}")
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "dnsStart")
        }
    }

    /**
     * The byte count is passed as a separate third argument rather than inside the step text.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "requestBodyEnd", "byteCount=$byteCount")
        }
    }

    override fun requestBodyStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "requestBodyStart")
        }
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "requestFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "requestHeadersEnd")
        }
    }

    override fun requestHeadersStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "requestHeadersStart")
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "responseBodyEnd", "byteCount=$byteCount")
        }
    }

    override fun responseBodyStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "responseBodyStart")
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "responseFailed ioe=${ioe.stackTraceToString()}")
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "responseHeadersEnd")
        }
    }

    override fun responseHeadersStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "responseHeadersStart")
        }
    }

    /**
     * Calls the base implementation before recording, unlike the other overrides here.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "secureConnectEnd")
        }
    }

    /**
     * OkHttp reports this only for TLS connections, between connectStart and connectEnd.
     */
    override fun secureConnectStart(call: Call) {
        if(isLoggingEnabled){
            LogManager.recordChain(requestUrl(call), "secureConnectStart")
        }
    }


}
