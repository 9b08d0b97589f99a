/*
 * Does the same filling as SessionConsumer, but reads the cached meta from an AutoLoginHandler's
 * loginCache.
 */
package app.login3

import app.callback3.Consumer
import sky.login.meta.SessionLoginMeta

internal class SessionLinkConsumer constructor(private val sessionId: String, private val owner: AutoLoginHandler) : Consumer<SessionLoginMeta> {
    override fun accept(meta: SessionLoginMeta) {
        meta.account = sessionId
        val cache = owner.loginCache.loginMeta
        // A missing cache or missing cached meta yields true for both flags.
        meta.isValid = cache?.meta == null || cache.meta!!.isValid
        meta.isEnabled = cache == null || cache.meta == null || cache.meta!!.isEnabled
    }
}
