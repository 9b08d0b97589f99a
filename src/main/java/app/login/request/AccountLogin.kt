/*
 * Fills a PhoneLoginMeta for password login, type 5, keeping the remember flag as given. The
 * account goes into phone, the password hash into password and sessionId into account, and the
 * extra params are merged into extras.
 */
package app.login.request

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

class AccountLogin(
    val rememberLogin: Boolean,
    val account: String,
    val pwdMd5: String,
    val countryCode: String,
    val sessionId: String,
    val otherParams: Map<String, String>
) : Consumer<Any> {
    override fun accept(target: Any) {
        // login by username and password
        val params = target as PhoneLoginMeta
        params.remembered = rememberLogin
        params.loginType = 5
        params.phone = account // phone is account
        params.password = pwdMd5
        params.countryCode = countryCode
        params.account = sessionId
        params.extras.putAll(otherParams)
    }
}
