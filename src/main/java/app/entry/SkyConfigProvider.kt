/*
 * Adapts InitConfig and the current login session into the defender configuration, computing each
 * value on demand rather than storing it.
 */
package app.entry

import app.callback2.DefenderConfig
import app.sky.login.site.SiteManager
import com.selmetix.sky.SkyProcessor

class SkyConfigProvider(val config: InitConfig) : DefenderConfig {

    override val productKey: String get() {
        return config.appKey
    }

    override val channel: String get() {
        val authManager = SkyProcessor.Holder.INSTANCE
        val session = authManager.session
        // The server block from a ready session is used first, then the current site server, and
        // "Nanjing_CTC" is the name when neither is available.
        val block = if (session != null && session.isReady) session.serverBlock else {
            null
        }
        val server = block ?: SiteManager.getCurrentServer()
        return server?.enName ?: "Nanjing_CTC"
    }

    override val appId: String get() {
        // Joins name and version with a dot, so "app" at version "1.2" gives "app.1.2".
        return "${config.appName}.${config.version}"
    }

    fun isEnabled(): Boolean {
        return config.isSecure()
    }

    override val sessionId: String get() {
        val authManager = SkyProcessor.Holder.INSTANCE
        return authManager.getLoginKey()
    }

    override val envVersion: Int get() {
        val authManager = SkyProcessor.Holder.INSTANCE
        return authManager.userIdOrDefault
    }
}
