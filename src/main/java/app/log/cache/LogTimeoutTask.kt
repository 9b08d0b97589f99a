/*
 * Timeout action: marks the session's timeline active so the flush writes it, then flushes with
 * method TIMEOUT.
 */
package app.log.cache

class LogTimeoutTask(private val owner: LogSession) : Runnable {
    override fun run() {
        val item = owner.items[owner.key]
        item?.active = true
        LogManager.flushLog(owner.key, "TIMEOUT")
    }
}
