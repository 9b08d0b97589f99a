/*
 * Loop-side half of endAsync; it does nothing when no trace is active.
 */
package app.login3

internal class SessionEndTask constructor(private val name: String, private val level: Int) : Runnable {
    override fun run() {
        val current = LoginLogger.current
        current?.end(name, level)
    }
}
