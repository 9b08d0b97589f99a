/*
 * Logs one finished module record, then removes that module's entries from MethodTimer's modules
 * and pendingTasks maps.
 */
package app.log.cache

import com.selmetix.log.log1.Logger

class ModuleCleanupTask(
    val module: ModuleRecord
) : Runnable {

    override fun run() {
        // 结束这个循环了，不再等待，移除
        Logger.log("MethodTimeLog", module.toString())
        MethodTimer.modules.remove(module.module)
        MethodTimer.pendingTasks.remove(module.module)
    }
}
