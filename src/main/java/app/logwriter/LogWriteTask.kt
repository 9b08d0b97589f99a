/*
 * Formats one log entry and either appends it to the day's file at once or adds it to the per-file
 * WriteBatch in LogFileWriter.pendingBatches. The first batched entry for a file name creates the
 * batch and schedules a DelayedFlushTask on the handler 10 seconds later. Later entries are added
 * to the tail until that task removes the batch.
 */
package app.logwriter

import android.os.Handler
import app.globals.AppGlobals
import app.util2.DateFormatHelper
import com.selmetix.log.log2.WLog2
import java.io.File
import java.util.Date

class LogWriteTask : Runnable {
    val fileName: String
    val level: WLog2.LogLevel
    val message: String
    val timestamp: Long
    val batched: Boolean

    /**
     * 通过Handler 执行延迟任务
     */
    val handler: Handler

    constructor(
        fileName: String,
        level: WLog2.LogLevel,
        message: String,
        timestamp: Long,
        batched: Boolean,
        handler: Handler
    ) {
        this.fileName = fileName
        this.level = level
        this.message = message
        this.timestamp = timestamp
        this.batched = batched
        this.handler = handler
    }

    override fun run() {
        // Counted for every entry, batched or not, and read against the 2000-write limit.
        LogFileWriter.writeCount++

        //写入log到文件
        val date = Date(timestamp)
        // The directory is per day, for example 20240105, under WLog2's top log directory, and it
        // is taken from the entry's timestamp rather than the current time.
        val fileNameDir = DateFormatHelper.getInstance().getDateFormat("yyyyMMdd").format(date)
        val dir = File(WLog2.getLogTopDir(AppGlobals.context.applicationContext), fileNameDir)
        // The line format is tag, [HH:mm:ss.SSS], "#", then the message, ending with a newline.
        val logStr = java.lang.String.format(
            "%s %s # %s \n",
            level.tag,
            DateFormatHelper.getInstance().getDateFormat("[HH:mm:ss.SSS]").format(date),
            message
        )
        val data = PendingWrite(dir, fileName, logStr)
        if (batched) {
            val addTo: WriteNode?
            val batch: WriteBatch?
            synchronized(LogFileWriter.pendingBatches) { batch = LogFileWriter.pendingBatches[fileName] }
            // Lookup and insert use separate locked blocks, and only the first entry for a file
            // name schedules a flush.
            if (batch == null) {
                addTo = WriteNode(data, null)
                val newBatch = WriteBatch(fileName, addTo)

                // 如果有多个，说明已经将其中一个添加到队列里面了，其他的日志都放入他的next中
                synchronized(LogFileWriter.pendingBatches) { LogFileWriter.pendingBatches.put(fileName, newBatch) }
                // 10秒后将累计的log，保存到文件
                handler.postDelayed(DelayedFlushTask(fileName), 10000L)
            } else {
                // 日志放入队列
                addTo = batch.head
                var head = batch.head
                // 尾部添加
                while (head.next != null) {
                    head = head.next!!
                }
                // count bounds how many nodes flushBatch collects, so it must grow with every node
                // appended.
                batch.count++
                head.next = WriteNode(data, null)
            }
        } else {
            LogFileWriter.writeToFile(data.dir, data.fileName, data.content)
            // Unbatched writes check the write counters right away, since no DelayedFlushTask runs
            // for them.
            LogFileWriter.reportSlowWrites()
        }
    }
}
