/*
 * Credentials for one-key login, empty until set; toString omits secret.
 */
package app.login.config

class OneKeyLoginConfig {
    var appId = ""
    var aesKey = ""
    var secret = ""
    override fun toString(): String {
        return "@OneKeyLoginConfig:appId=$appId, aesKey=$aesKey"
    }
}
