/*
 * Runnable that, while holding the logQueue lock, adds one LogEntry stamped with the current time
 * to the front of a LogCache's queue.
 */
package app.log.cache

class AddLogEntryTask(
    private val cache: LogCache,
    private val key: String,
    private val methodType: String,
    private val value: String,
) : Runnable {
    override fun run() {
        synchronized(cache.logQueue) {
            // 达到175条时移除最旧的50条
            if (cache.logQueue.size >= 175) {
                // The newest entries sit at the head, so removeLast drops the oldest. For example,
                // 175 entries become 125 before the add, which leaves 126.
                for (i in 0 until 50) cache.logQueue.removeLast()
            }
            cache.logQueue.addFirst(
                LogEntry(
                    key,
                    methodType,
                    value,
                    System.currentTimeMillis()
                )
            )
        }
    }
}
