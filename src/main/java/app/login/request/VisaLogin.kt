/*
 * Fills a PhoneLoginMeta for login type 3, always remembered. It puts the token in phone, userId
 * in verifyCode and session in account, and leaves the country code as it is.
 */
package app.login.request

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

class VisaLogin(
    val visaToken: String,
    val userId: String,
    val session: String,
    val otherParams: Map<String, String>
) : Consumer<Any> {

    override fun accept(target: Any) {
        val params = target as PhoneLoginMeta
        params.remembered = true
        params.loginType = 3
        params.phone = visaToken // phone for visa is token
        params.verifyCode = userId
        params.account = session // account for visa is visa sessionId
        params.extras.putAll(otherParams)
    }
}
