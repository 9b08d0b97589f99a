/*
 * Runnable that removes one request from PendingRequests by its serial; code is stored but not
 * read.
 */
package app.message

/**
 * 请求移除任务
 */
class RequestRemoveTask(
    val pendingRequests: PendingRequests,
    val requestSn: String,
    val code: Int,
) : Runnable {
    override fun run() {
        pendingRequests.requests.remove(requestSn)
    }
}
