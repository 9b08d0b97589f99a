/*
 * Entry point for page logs. logItems maps keys to live timelines, and cacheMap names the
 * LogCaches a flushed report can include. recordChain and flushLog stamp the time on the caller's
 * thread before posting the work to the ThreadHelper loop.
 */
package app.log.cache

import app.util2.ThreadHelper

object LogManager{

    /**
     * 当前正在运行的日志列表
     */
    val logItems = mutableMapOf<String, ModuleTimeline>()

    /**
     * 注册日志列表
     */
    val cacheMap = mutableMapOf<String, LogCache>()


    init {
        registerCache("BaseLogCache", BaseLogCache)
        registerCache("HttpsLogCache", HttpsLogCache)
        // Extras values must use these names for the cache's summary to appear in a flushed
        // report.
        registerCache("PageChangeLogCache", PageJumpLogger)
    }


    fun createLog(key: String): LogSession {
        return LogSession(key, logItems)
    }

    /**
     * 日志输出方法,接收到此方法调用,输出与此页面有关的所有记录
     */
    fun flushLog(key: String, method: String, vararg values: String) {
        val time = System.currentTimeMillis()
        ThreadHelper.runOnLoop(FlushLogTask(key, method, time, values))
    }

    fun recordChain(key: String, method: String, vararg value: String): LogManager {
        val time = System.currentTimeMillis()
        ThreadHelper.runOnLoop(PrintLogTask(key, method, time, *value))
        return this
    }

    /**
     * 注册cache
     */
    fun registerCache(key: String, absBaseLogCache: LogCache) {
        cacheMap[key] = absBaseLogCache
    }
}
