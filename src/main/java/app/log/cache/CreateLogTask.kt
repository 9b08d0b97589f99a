/*
 * Runnable that stores a fresh ModuleTimeline under the session key, replacing any previous one,
 * and then adds the first line to it.
 */
package app.log.cache

class CreateLogTask(
    private val owner: LogSession,
    private val method: String,
    private val time: Long,
    private vararg val values: String
) :
    Runnable {
    override fun run() {
        val item = ModuleTimeline(owner.key, owner)
        owner.items[owner.key] = item
        item.addLine(method, time, *values)
    }
}
