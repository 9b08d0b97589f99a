/*
 * Fills a session login meta with the given session id and marks it as a session login.
 */
package app.login3

import app.callback3.Consumer
import sky.login.meta.SessionLoginMeta

internal class SessionActivator constructor(private val sessionId: String) : Consumer<SessionLoginMeta> {
    override fun accept(meta: SessionLoginMeta) {
        meta.isSessionFlag = true
        meta.account = sessionId
    }
}
