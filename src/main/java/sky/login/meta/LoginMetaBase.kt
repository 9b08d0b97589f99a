/*
 * Fields shared by every login meta; extras is a LinkedHashMap, so entries keep insertion order.
 */
package sky.login.meta

open class LoginMetaBase {
    var loginType = 0
    var remembered = false
    var timeout = 0
    var isEnabled = true
    var isValid = true
    var account = ""
    val extras: MutableMap<String, String> = LinkedHashMap()
}
