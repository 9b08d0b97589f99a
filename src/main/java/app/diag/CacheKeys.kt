package app.diag

import com.selmetix.util.LiteCache

/**
 * The LiteCache keys under which the security checks keep what they found: the emulator result
 * and the app-alive health text.
 */
object CacheKeys {
    const val cacheKeyPrimary = "safe_emulator_result"
    const val cacheKeySecondary = "safe_alive_health"

    /** True once a check has stored a positive emulator result under the primary key. */
    @JvmStatic
    fun isCacheFlagSet(): Boolean = LiteCache.getCache(cacheKeyPrimary) == "1"
}
