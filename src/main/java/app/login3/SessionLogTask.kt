/*
 * Appends a message, timed when it was posted, to the active trace; the message is dropped when no
 * trace exists.
 */
package app.login3

internal class SessionLogTask constructor(private val timestamp: Long, private val message: String) : Runnable {
    override fun run() {
        val current = LoginLogger.current
        if (current != null) {
            current.appendStep(timestamp, message)
        }
    }
}
