/*
 * Process-wide store of a module whitelist and of the last accepted access response for each
 * module name.
 */
package j.k.x.accountcheck

import com.selmetix.sky.account.data.DataSecurityResponse
import java.util.concurrent.ConcurrentHashMap

object ModuleAccessCache {
    @JvmField
    val whitelistModules = arrayListOf("risk")

    val responseCache = ConcurrentHashMap<String, DataSecurityResponse>()
}
