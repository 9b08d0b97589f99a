/*
 * Records page-jump steps on top of LogCache: recordJump posts an AddLogEntryTask to
 * ThreadHelper's loop, and buildSummary turns the queued entries into one multi-line text with
 * offsets from the first step.
 */
package app.log.cache

import app.util2.ThreadHelper

/**
 * 用来记录页面跳转流程，合并到一行输出到日志文件，方便排查
 */
object PageJumpLogger : LogCache() {
    /**
     * 记录步骤
     * @param key 标记唯一key
     * @param methodType 页面跳转流程相关的方法: onCreate...
     * @param value 项目：cPageUrl、uuid
     */
    fun recordJump(key: String, methodType: String, value: String) {
        ThreadHelper.runOnLoop(AddLogEntryTask(this, key, methodType, value))
    }

    override fun buildSummary(firstStepTime: Long, activeKey: String): String {
        val builder = StringBuffer()
        // 只记录最近10秒内的日志
        for (logLine in logQueue) {
            val allCost = logLine.time - firstStepTime
            // Skips entries 10 seconds or more before firstStepTime; later entries always pass.
            // For example, an entry 12000ms earlier gives -12000 and is skipped, while one 9000ms
            // earlier is kept.
            if (allCost > -10000) {
                builder.append("***+")
                    .append(allCost)
                    .append("ms [")
                    .append(logLine.key).append('-')
                    .append(logLine.methodType).append('-')
                    .append(logLine.value).append("] \n")
            }
        }

        return "页面跳转:>>\n$builder"
    }
}
