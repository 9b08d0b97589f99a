/*
 * Holds one meta of each login kind and points meta at the active one, starting with visaMeta.
 * updatePhoneMeta is the only way to switch it.
 */
package sky.login.meta

import app.callback3.Consumer

class LoginState {
    val visaMeta = VisaLoginMeta()
    val sessionMeta = SessionLoginMeta()
    val phoneMeta = PhoneLoginMeta()

    var meta: LoginMetaBase = visaMeta
        private set
    var maxRetries = 5

    /**
     * If meta is not a T, the cast error is printed and null is returned.
     */
    fun <T> getMeta(cts: Class<T>): T? {
        var cast: Any? = null
        try {
            cast = cts.cast(meta)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cast as T
    }

    fun updatePhoneMeta(consumer: Consumer<in PhoneLoginMeta>) {
        consumer.accept(phoneMeta)
        maxRetries = phoneMeta.loginType
        meta = phoneMeta
    }
}
