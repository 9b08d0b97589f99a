package app.diag

/**
 * 安全检测结果
 */
class SafeResult {
    var hasFailure = false
    var hasWarning = false
    var logBuffer: StringBuilder = StringBuilder()
    var detailMessage: StringBuilder = StringBuilder()

    /**
     * appendLog writes to both buffers and appendDetail only to detailMessage, so detailMessage
     * holds everything appended.
     */
    fun appendLog(msg: String): SafeResult { logBuffer.append(msg); detailMessage.append(msg); return this }
    fun appendDetail(msg: String): SafeResult { detailMessage.append(msg); return this }

    /**
     * Pipes become newlines only in the returned text. The buffer keeps its separators.
     */
    override fun toString(): String =
        "SafeResult detailMessage -> ${detailMessage.replace("\\|".toRegex(), "\n")}"
}
