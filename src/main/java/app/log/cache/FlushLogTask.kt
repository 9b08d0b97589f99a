/*
 * Ends a page log on the ThreadHelper loop. It adds a last line to the timeline, builds a report
 * from the timeline's lines and from the summaries of the caches named in its extras, writes the
 * report through WLog2 when anything was counted or the log timed out, and then removes the
 * session.
 */
package app.log.cache

import android.os.Looper
import app.debug.DebugFlags
import app.globals.AppGlobals
import app.util2.ThreadHelper
import com.selmetix.log.log2.WLog2

internal
class FlushLogTask(private val key:String,
                   private val method:String,
                   private val time:Long,
                   private val values:Array<out String>):Runnable{
    override fun run() {
        val logItems = LogManager.logItems
        //如已结束则不需要再输出
        val item = logItems[key]
        if(item == null || item.config.finished)
            return

        //继续添加最后新的记录
        item.addLine(method, time, *values)

        // active is set by LogTimeoutTask, so a timeout alone lifts countAll to 1 even when count
        // is 0.
        val jm = if(item.active)1 else 0
        var countAll = item.config.count + jm

        if(countAll > 0 || DebugFlags.isDebug()) {

            val logBuilder = StringBuffer()
            logBuilder.append("开始记录 ************** ${item.key} 当前时间=${item.timeLabel}\n")
            item.logLines.forEach {
                logBuilder.append(">>>" + it + " \n")
            }

            logBuilder.append(" * \n")

            //获取缓存里所有日志，自行进行查询输出
            item.config.extras.forEach {
                // Each extras value names a cache in LogManager.cacheMap, and its key becomes the
                // activeKey. Unknown names add nothing.
                val cache = LogManager.cacheMap[it.value]
                //输出到此日志上，调用他的格式输出方法
                if (cache != null) {
                    logBuilder.append(cache.buildSummary(item.startTime, it.key) + " \n * \n")
                }
            }

            logBuilder.append("结束记录 ************** ${item.key}")

            if(countAll > 0) {
                WLog2.log(AppGlobals.application,WLog2.LogLevel.M_INFO,
                           if(item.config.tag.isEmpty()) "ActiveLogger" else item.config.tag,
                           logBuilder.toString())
            }

        }

        //输出结束，移除此记录
        val remove = RemoveLogTask(key)
        // On the loop thread the removal runs at once; otherwise it is posted there.
        if(Looper.myLooper() == ThreadHelper.loopHandler.looper){
            remove.run()
        }else{
            ThreadHelper.runOnLoop(remove)
        }

    }

}
