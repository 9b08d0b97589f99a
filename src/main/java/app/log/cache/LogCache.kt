/*
 * Base for log caches: request and error counters, a logQueue that the tasks keep newest first,
 * and an abstract per-page summary.
 */
package app.log.cache

abstract
class LogCache {

    /**
     * 请求次数
     */
    var requestCount = 0
    /**
     * 请求异常次数
     */
    var errorCount = 0

    /**
     * 存储的初始队列
     * 记录格式化后的string
     */
    val logQueue = ArrayDeque<LogEntry>(200)

    abstract fun buildSummary(time: Long, activeKey: String): String

}
