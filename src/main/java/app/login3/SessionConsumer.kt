/*
 * Fills a session login meta with the session id and copies its valid and enabled flags from the
 * owner's cached login meta.
 */
package app.login3

import app.callback3.Consumer
import sky.login.meta.SessionLoginMeta

class SessionConsumer
/**
 * ## 简要描述：创建并初始化 ##
 *
 * @param sessionId [String]
 * @param owner     [LoginManager]
 */
internal constructor(private val sessionId: String, private val owner: LoginManager) : Consumer<SessionLoginMeta> {
    override fun accept(meta: SessionLoginMeta) {
        meta.account = sessionId
        val cache = owner.session.loginMeta
        // When there is no cache or no cached meta, both flags default to true, so a first login
        // counts as valid and enabled.
        meta.isValid = cache?.meta == null || cache.meta!!.isValid
        meta.isEnabled = cache == null || cache.meta == null || cache.meta!!.isEnabled
    }
}
