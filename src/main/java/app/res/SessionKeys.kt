package app.res

import com.selmetix.sky.SkyProcessor
import core.util.LogUtil

object SessionKeys {

    @JvmField
    val service: WebShellInterface? = LogUtil.loadServiceList(WebShellInterface::class.java).firstOrNull()

    @JvmStatic
    val authStatusKey: String
        get() = "${SkyProcessor.AuthManager.getAccountId()}AUTH_STATUS"

    @JvmStatic
    val sessionIdKey: String
        get() = "${SkyProcessor.AuthManager.getAccountId()}WIND_JJ_SESSION_ID"

    @JvmStatic
    val openStatusKey: String
        get() = "${SkyProcessor.AuthManager.getAccountId()}OPEN_STATUS"

    @JvmStatic
    val sessionId: String
        get() {
            return service?.sessionId ?: ""
        }
}
