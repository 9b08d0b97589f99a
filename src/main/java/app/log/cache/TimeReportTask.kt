/*
 * Builds the combined timing report: for each ModuleRecord it logs the module's span, the sum of
 * its method durations and the rest. Per-module details are logged only when the app is
 * initialized, debug is on or method time logging is enabled. It then clears MethodTimer's maps
 * and currentReport.
 */
package app.log.cache

import app.globals.AppGlobals
import app.debug.DebugFlags
import com.selmetix.log.log1.Logger

class TimeReportTask(val startTime: Long) : Runnable {
    /**
     * Starts equal to startTime, so the header shows 0 unless endTime is set before run.
     */
    var endTime = startTime

    // 所有模块数据
    val modules = mutableListOf<ModuleRecord>()

    override fun run() {
        // 合并所有模块数据
        val buffer = StringBuffer()
        buffer.append("\n多模块合并统计耗时(${endTime - startTime})\n")
        var methodTimes = 0L
        for (record in modules) {
            // Reset for each module, so the method sum is not carried over from earlier modules.
            methodTimes = 0
            for (method in record.methodNames) {
                val methodRecord = record.methods[method]
                // A method name with no record adds 0 instead of failing.
                methodTimes += (methodRecord?.endTime ?: 0L) - (methodRecord?.startTime ?: 0L)
            }
            // Example: a module from 1000 to 1500 with methods lasting 100 and 150 gives a span of
            // 500, a method total of 250 and other time of 250.
            val moduleTimes = record.endTime - record.startTime
            buffer.append("模块：")
                .append(record.module)
                .append("，耗时(")
                .append(moduleTimes)
                .append(")，方法累计耗时(")
                .append(methodTimes)
                .append(")，其他耗时(")
                .append(moduleTimes - methodTimes)
                .append(")\n")
        }

        // 统计耗时
        Logger.log("MethodTimeLog", buffer.toString())

        // 每个模块独立打印log
        if (AppGlobals.initialized || DebugFlags.isDebug() || MethodTimer.methodTimeLogEnabled) {
            for (module in modules) {
                val buffer = StringBuffer()
                buffer.append("-\n")
                buffer.append("-------------------------------------------------------------------------------\n")
                buffer.append(module.toString())
                Logger.log("MethodTimeLog", buffer.toString())
            }
        }

        // 结束这个循环后，移除容器
        MethodTimer.modules.clear()
        MethodTimer.pendingTasks.clear()
        MethodTimer.currentReport = null
    }
}
