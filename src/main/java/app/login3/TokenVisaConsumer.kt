/*
 * Fills a phone login meta as login type 3, putting the given token in phone and the owner
 * session's user id in verifyCode.
 */
package app.login3

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

internal class TokenVisaConsumer constructor(private val owner: LoginManager, private val token: String) : Consumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.loginType = 3
        meta.verifyCode = owner.session.userId.toString()
        meta.phone = token
    }
}
