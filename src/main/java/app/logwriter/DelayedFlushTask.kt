/*
 * Runs after the batching delay: takes the key's WriteBatch out under the pendingBatches lock,
 * writes it, then logs and resets the write counters once more than 2000 writes are counted.
 */
package app.logwriter

import app.login.util.LogUtil
import com.selmetix.log.log2.WLog2

class DelayedFlushTask(val key: String) : Runnable {

    override fun run() {
        val batch: WriteBatch?
        synchronized(LogFileWriter.pendingBatches) { batch = LogFileWriter.pendingBatches.remove(key) }
        // The batch is removed before flushing, so a later LogWriteTask for the same file starts a
        // new batch.
        if (batch != null) {
            LogFileWriter.flushBatch(batch)
        }

        //每 2000条用时统计
        if (LogFileWriter.writeCount > 2000) {
            val writeCost = LogFileWriter.totalWriteCost
            LogFileWriter.totalWriteCost = 0
            LogFileWriter.writeCount = 0
            LogUtil.logDebug((if (WLog2.ENABLE_OPTIMIZE_LOG) "优化" else "未优化")
                    + ",写入2000条数据, IO 总耗时：" + writeCost)
        }
    }
}
