/*
 * Appends a keyed entry to the active trace showing the total time and the time since the previous
 * step, then advances lastTime.
 */
package app.login3

internal class SessionMessageTask constructor(private val timestamp: Long, private val key: String,
                                              private val message: String) : Runnable {
    override fun run() {
        val current = LoginLogger.current ?: return
        if (current.enabled) {
            // With startTime 1000, lastTime 1200, timestamp 1500 and key a, the entry reads
            // "总计500, [a-耗时300ms]: msg". Unlike appendStep, no newline or thread id is added.
            current.buffer.append(
                    StringBuilder("总计").append(timestamp - current.startTime)
                            .append(", [")
                            .append(key).append("-耗时").append(timestamp - current.lastTime)
                            .append("ms]: ")
                            .append(message).toString()
            )
            current.lastTime = timestamp
        }
    }
}
