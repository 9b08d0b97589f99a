/*
 * Writes log text to files. LogWriteTask either writes a line at once or chains it into a
 * WriteBatch in pendingBatches. DelayedFlushTask later passes that batch to flushBatch, which
 * joins the lines into one append. totalWriteCost and writeCount are shared counters that are read
 * and reset once more than 2000 writes are counted.
 */
package app.logwriter

import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import app.login.util.LogUtil
import app.util2.DateFormatHelper
import com.selmetix.log.log2.WLog2
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date

/**
 * 日志文件操作
 */
object LogFileWriter {
    /**
     * Milliseconds spent in writeToFile, summed over calls until the report resets it.
     */
    var totalWriteCost: Long = 0
    /**
     * Incremented by LogWriteTask.run for every entry, whether it is batched or not.
     */
    var writeCount = 0

    /**
     * 相同文件名的缓存节点
     */
    @JvmField
    val pendingBatches: MutableMap<String, WriteBatch> = HashMap()

    /**
     * 写入文件
     */
    fun writeToFile(dir: File?, fileName: String?, appendString: String?) {
        val startTime = SystemClock.elapsedRealtime()

        try {
            // When external storage is not mounted, nothing is written but the elapsed time is
            // still added.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // Returning here leaves the function before the cost is added.
                if (dir == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(appendString)) {
                    return
                }
                val file = File(dir, fileName!!)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                // Opened in append mode, so each call adds text after the existing file contents.
                val os = OutputStreamWriter(FileOutputStream(file, true))
                os.write(appendString)
                os.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        totalWriteCost += SystemClock.elapsedRealtime() - startTime
    }

    fun reportSlowWrites() {
        // 统计情况
        if (writeCount > 2000) {
            val writeCost = totalWriteCost
            totalWriteCost = 0
            writeCount = 0
            LogUtil.logDebug((if (WLog2.ENABLE_OPTIMIZE_LOG) "优化" else "未优化")
                    + ",写入2000条数据, IO 总耗时：" + writeCost)
        }
    }

    /**
     * 开始写入文件
     *
     */
    @JvmStatic
    fun flushBatch(batch: WriteBatch) {
        val logs: MutableList<PendingWrite> = ArrayList()
        // 日志批量合并大同小异，拼接到一个文件中
        var log = batch.head
        logs.add(log.item)
        var index = 1
        do {
            val next = log.next ?: break
            log = next
            index++
            logs.add(log.item)
        } while (index < batch.count)

        if (logs.size > 0) {
            // 保存到文件
            val content = StringBuilder()
            content.append("[记录节点] 日志行数=")
                .append(logs.size)
                .append(" 时间=")
                .append(DateFormatHelper.getInstance().getDateFormat("[HH:mm:ss.SSS]").format(Date()))
                .append('\n')
            // After the loop, write holds the last item, whose dir and fileName receive the whole
            // merged content.
            var write: PendingWrite? = logs[0]
            for (tmp in logs) {
                write = tmp
                content.append(tmp.content)
            }

            write?.apply {
                writeToFile(
                    dir,
                    fileName,
                    content.toString()
                )
            }
        }
    }

    @JvmStatic
    fun postLog(
        handler: Handler,
        saveFileName: String,
        thisLevel: WLog2.LogLevel,
        logMessage: String,
        timestamp: Long,
        batched: Boolean
    ) {
        // The same handler is passed into the task, so batched entries can schedule their delayed
        // flush on it.
        handler.post(
            LogWriteTask(
                saveFileName,
                thisLevel,
                logMessage,
                timestamp,
                batched,
                handler
            )
        )
    }
}
