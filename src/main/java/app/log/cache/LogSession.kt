package app.log.cache

import android.util.ArrayMap
import app.util2.ThreadHelper

//业务配置
class LogSession(val key: String, val items: MutableMap<String, ModuleTimeline>) {

    //默认超时时间
    var timeout = 6000L
    //更新缓存(携带数据)
    var extras = ArrayMap<String, String>()
    //是否开启超时输出
    var enabled = true
    //是否已经结束
    var finished = false
    //日志打印TAG
    var tag = ""

    //累计计数
    var count = 0

    //超时处理器
    val timeoutTask: Runnable = LogTimeoutTask(this)

    /**
     * 自动流入记录项
     */
    fun addEntry(method: String, vararg value: String) {

        val time = System.currentTimeMillis()
        // Each call stamps the time here and replaces the key's timeline on the loop thread.
        ThreadHelper.runOnLoop(CreateLogTask(this, method, time, *value))
        if (enabled) {
            // Reposts the same timeoutTask instance, so RemoveLogTask can cancel it with a single
            // remove. The earlier post is removed first, so the timeout counts from this entry.
            ThreadHelper.removeFromLoop(timeoutTask)
            ThreadHelper.postToLoopDelayed(timeoutTask, timeout)
        }
    }

}
