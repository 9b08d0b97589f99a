/*
 * Fills a PhoneLoginMeta for mobile login, type 1, with the phone number and SMS code. Every "+"
 * is removed from the country code, so "+86" becomes "86".
 */
package app.login.request

import app.callback3.Consumer
import sky.login.meta.PhoneLoginMeta

class MobileLogin(
    val mobile: String,
    val verifyCode: String,
    val countryCode: String,
    val otherParams: Map<String, String>
) : Consumer<Any> {
    override fun accept(target: Any) {
        // login by mobile phone and verify code
        val params = target as PhoneLoginMeta
        params.loginType = 1
        params.phone = mobile
        params.captcha = verifyCode
        params.countryCode = countryCode.replace("+", "")
        params.extras.putAll(otherParams)
    }
}
