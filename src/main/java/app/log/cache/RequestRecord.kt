package app.log.cache

/**
 * One HTTP call as HttpsLogCache records it: the request (url, method, body), the response code and
 * message, and its start and end times in epoch milliseconds.
 */
class RequestRecord(
    var url: String = "",
    var methodType: String? = null,
    var body: String? = null,
    var code: Int = 0,
    var message: String? = null,
    var startTime: Long = 0,
    var endTime: Long = 0
)
