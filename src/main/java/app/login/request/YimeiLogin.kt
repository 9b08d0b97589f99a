/*
 * Fills a PhoneLoginMeta for login type 2, putting the token in phone and fixing the country code
 * to "86".
 */
package app.login.request

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

class YimeiLogin(
    val yimeiToken: String,
    val otherParams: Map<String, String>
) : Consumer<Any> {

    override fun accept(target: Any) {
        val params = target as PhoneLoginMeta
        params.loginType = 2
        params.phone = yimeiToken
        params.countryCode = "86"
        params.extras.putAll(otherParams)
    }
}
