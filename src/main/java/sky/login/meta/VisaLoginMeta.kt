/*
 * Visa login meta; its init sets loginType to 5, replacing the base default of 0.
 */
package sky.login.meta

@Deprecated("使用VisaInfo")
class VisaLoginMeta : LoginMetaBase() {
    var visaType = ""
    var visaNumber = ""

    init {
        loginType = 5
    }
}
