/*
 * Holds pending requests in insertion order, keyed by a nullable request serial.
 */
package app.message

/**
 * 待处理的请求列表
 */
class PendingRequests {
    val requests: MutableMap<String?, PendingRequest?> = LinkedHashMap()

    init {
        ArrayList<String?>()
    }
}
