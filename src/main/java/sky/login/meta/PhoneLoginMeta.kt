/*
 * Phone login fields: strings default to empty, countryCode defaults to "86", and speedLogin is
 * off.
 */
package sky.login.meta

class PhoneLoginMeta : LoginMetaBase() {
    var phone = ""
    var password = ""
    var countryCode = "86"
    var captcha = ""
    var verifyCode = ""
    var snsType = ""
    var speedLogin = false
}
