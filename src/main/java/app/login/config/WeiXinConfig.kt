/*
 * App id and secret for wxConfig, both empty by default, with a debug toString that lists both
 * values.
 */
package app.login.config

class WeiXinConfig {
    var appId: String = ""
    var appSecret: String = ""
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("@WeiXinConfig: appid=")
            .append(appId)
            .append(", appSecret=")
            .append(appSecret)
        return sb.toString()
    }
}
