/*
 * Fills a phone login meta as login type 3 from a LoginSession, using its token as phone and its
 * user id as verifyCode.
 */
package app.login3

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

class VisaInfoFiller
/**
 * ## 创建并初始化 ##
 *
 * @param owner [LoginSession]
 */
internal constructor(private val owner: LoginSession) : Consumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.loginType = 3
        // The session token must already be set; a null token throws here.
        meta.phone = owner.token!!
        meta.verifyCode = owner.userId.toString()
    }
}
