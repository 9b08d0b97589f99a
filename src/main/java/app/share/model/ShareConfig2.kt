/*
 * Per-platform config passed to ShareManager.init. extras holds free key/value data: putExtra
 * returns the config for chaining, and getExtra gives null for absent keys.
 */
package app.share.model

import com.selmetix.share.config.PlatformName

open class ShareConfig2(val platform: PlatformName) {

    /**
     * 存储和获取shareConfig中的自定义数据
     */
    var extras: MutableMap<String, Any> = hashMapOf()

    fun putExtra(key: String, value: Any) = apply {
        extras[key] = value
    }

    fun getExtra(key: String): Any? {
        return extras[key]
    }
}
