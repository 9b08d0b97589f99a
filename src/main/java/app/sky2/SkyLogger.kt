/*
 * Keeps the Sky login log. recordLog counts REQUEST and ERROR calls right away and queues the
 * entry through the loop. buildSummary turns the header state and the queued entries into a text
 * report.
 */
package app.sky2

import app.log.cache.AddLogEntryTask
import app.log.cache.LogCache
import app.text.StringUtils
import app.util2.ThreadHelper
import com.selmetix.sky.SkyProcessor

object SkyLogger : LogCache() {
    /**
     * Starts the report with the connection tracker, the user id, the login key and a logged-out
     * flag. The flag is true only when the user is neither loggedIn nor loginPending.
     */
    override fun buildSummary(baseTime: Long, activeKey: String): String {
        val buffer = StringBuffer()
        with(SkyProcessor.Holder.INSTANCE) {
            val loginController = loginController
            buffer.append(
                StringUtils.newBuilder(" 网路状态 state = ")
                    .append(SkyConnection.SingletonHolder.INSTANCE.statusTracker)
                    .append(' ')
                    .append(userIdOrDefault)
                    .append('+')
                    .append(getLoginKey())
                    .append("  是否sky登出 ")
                    .append(!loginController.loggedIn && !loginController.loginPending)
                    .toString()
            ).append("\n")

            for (entry in logQueue) {
                // Error entries always qualify, and other entries qualify only if their key
                // contains activeKey. Entries at or before baseTime are skipped. For example,
                // baseTime 1000 and time 1250 give "***+250ms [key-type-value ".
                if (entry.methodType == "ERROR" || entry.key.contains(activeKey)) {
                    val delta: Long = entry.time - baseTime
                    if (delta > 0) {
                        buffer.append(
                            StringUtils.concatStrLongStr("***+", delta, "ms [")
                                .append(entry.key)
                                .append('-')
                                .append(entry.methodType)
                                .append('-')
                                .append(entry.value)
                                .append(" ").toString()
                        ).append('\n')
                    }
                }
            }
        }

        return "SKY 日志:>>\n$buffer"
    }

    @JvmStatic
    fun recordLog(key: String, methodType: String, value: String) {
        // The counters change on the calling thread, but the entry joins logQueue only when
        // AddLogEntryTask runs, so a summary built in between can show a count without its entry.
        if (methodType == "REQUEST") {
            requestCount++
        }
        if (methodType == "ERROR") {
            errorCount++
        }
        ThreadHelper.runOnLoop(AddLogEntryTask(this, key, methodType, value))
    }
}
