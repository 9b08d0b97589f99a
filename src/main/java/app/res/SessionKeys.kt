/*
 * Builds per-account storage keys by prefixing the current account id, e.g. account 42 gives
 * 42AUTH_STATUS. Each key is recomputed on every read, so it follows account changes. sessionId
 * comes from the first WebShellInterface found once at load, and falls back to an empty value.
 */
package app.res

import com.selmetix.sky.SkyProcessor
import app.login.util.LogUtil

object SessionKeys {

    @JvmField
    val service: WebShellInterface? = LogUtil.loadServices(WebShellInterface::class.java).firstOrNull()

    @JvmStatic
    val authStatusKey: String
        get() = "${SkyProcessor.Holder.INSTANCE.accountId}AUTH_STATUS"

    @JvmStatic
    val sessionIdKey: String
        get() = "${SkyProcessor.Holder.INSTANCE.accountId}WIND_JJ_SESSION_ID"

    @JvmStatic
    val openStatusKey: String
        get() = "${SkyProcessor.Holder.INSTANCE.accountId}OPEN_STATUS"

    @JvmStatic
    val sessionId: String
        get() {
            return service?.sessionId ?: ""
        }
}
