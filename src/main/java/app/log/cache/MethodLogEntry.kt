/*
 * One timed detail line of a method record. The start time is formatted once at construction with
 * MethodTimer.timeFormat, and toString prints it with the description.
 */
package app.log.cache

import app.text.StringUtils
import java.util.Date

class MethodLogEntry constructor(val describe:String, startTime: Long) {
    var timeText = ""
    init {
        val format = MethodTimer.timeFormat.format(Date(startTime))
        timeText = format
    }

    override fun toString(): String {
        return StringBuffer(
            StringUtils.newBuilder("--开始时间：")
                .append(timeText)
                .append(" --- 明细：")
                .append(describe)
                .toString()
        ).toString()
    }
}
