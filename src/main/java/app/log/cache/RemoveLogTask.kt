/*
 * Runnable that drops a session's timeline from LogManager.logItems, marks its config finished so
 * a later flush is ignored, and cancels its pending timeout.
 */
package app.log.cache

import app.util2.ThreadHelper

internal
class RemoveLogTask(private val key:String):Runnable{
    override fun run() {
        val logItems = LogManager.logItems
        //如已结束则不需要再输出
        val item = logItems[key]?:return
        val removed = logItems.remove(key)
        removed?.config?.let {
            it.finished = true
            //移除超时任务
            ThreadHelper.removeFromLoop(it.timeoutTask)
        }
    }
}
