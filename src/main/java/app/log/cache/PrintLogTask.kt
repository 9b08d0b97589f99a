/*
 * Runnable that appends a line to the live timeline for key, and does nothing if that key has
 * none.
 */
package app.log.cache

internal
class PrintLogTask(private val key:String,
                   private val method: String,
                   private val time:Long,
                   private vararg val values:String):Runnable{

    override fun run() {
        val logItem = LogManager.logItems[key]
        logItem?.addLine(method,time,*values)
    }

}
