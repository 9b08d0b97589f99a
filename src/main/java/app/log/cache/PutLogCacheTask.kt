/*
 * Runnable that registers a fresh, empty ModuleTimeline for the session, replacing any under its
 * key.
 */
package app.log.cache

class PutLogCacheTask(private val owner: LogSession) : Runnable {
    override fun run() {
        owner.items[owner.key] = ModuleTimeline(owner.key, owner)
    }
}
