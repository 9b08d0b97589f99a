/*
 * Shared state for method timing: recordMethodTime hands a MethodTimeTask to ThreadHelper's loop,
 * and ModuleCleanupTask and TimeReportTask later remove entries from modules and pendingTasks and
 * reset currentReport.
 */
package app.log.cache

import android.annotation.SuppressLint
import app.util2.ConfigCache
import app.util2.ThreadHelper
import java.text.SimpleDateFormat

object MethodTimer {
    val modules: MutableMap<String, ModuleRecord> = HashMap()
    val pendingTasks: MutableMap<String, Runnable> = HashMap()
    var currentReport: TimeReportTask? = null
    var methodTimeLogEnabled: Boolean = false

    @SuppressLint("SimpleDateFormat")
    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")

    init {
        // Read once when the object is first used, falling back to false when the config has no
        // value.
        methodTimeLogEnabled =
            ConfigCache.getBoolean("SystemProps.json", "enableMethodTimeLog", methodTimeLogEnabled)
    }

    /**
     * 记录方法耗时
     * @param module   模块名
     * @param method   方法名
     * @param describe 自定义描述
     */
    fun recordMethodTime(module: String, method: String, describe: String) {
        // The time is taken on the caller's thread before posting, so waiting in the loop's queue
        // does not count toward the recorded time.
        val time = System.currentTimeMillis()
        ThreadHelper.runOnLoop(MethodTimeTask(module, method, describe, time))
    }
}
