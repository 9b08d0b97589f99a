/*
 * Keeps a timeline for one key: it records its creation time and collects text lines, each showing
 * the time since the previous line and since creation.
 */
package app.log.cache

import app.util2.DateFormatHelper
import java.util.Date

/**
 * 每个模块的时间线
 */
class ModuleTimeline(activeKey: String, config: LogSession) {
    val key = activeKey
    val config = config
    val startTime: Long
    var lastTime: Long
    var timeLabel: String
    val logLines = mutableListOf<String>()

    var active = false

    init {
        startTime = System.currentTimeMillis()
        lastTime = startTime
        timeLabel = DateFormatHelper.getInstance().getDateFormat("HH:mm:ss.SSS").format(Date())
    }

    fun addLine(method: String, now: Long, vararg values: String?) {
        // Example: created at 1000, addLine at 1200 then at 1500 gives "+200ms allCost=200ms" then
        // "+300ms allCost=500ms", because lastTime moves forward after each line.
        val cost = now - lastTime
        val allCost = now - startTime
        logLines.add(
            "+" + cost
                    + "ms  allCost="
                    + allCost
                    + "ms 方法="
                    + method
                    + ": "
                    + values.contentToString()
        )

        lastTime = now
    }
}
