package com.selmetix.safe

/**
 * Settings of the app's security module: the application name it reports under, which SkyInit
 * takes from the "SafeApplication" config attribute.
 */
object SafeConfig {
    @JvmStatic
    var iriasecApplicationName: String? = null
}
