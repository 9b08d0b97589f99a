/*
 * Caches parsed JSON assets by path and reads boolean flags from them, with a fallback value.
 */
package app.util2

import app.helper.ActivityHelper
import app.sky.util.JsonUtils
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.ConcurrentHashMap

object ConfigCache {
    @JvmField
    val assetCache: MutableMap<String, JSONObject> = ConcurrentHashMap()

    @JvmStatic
    fun getBoolean(assetsPath: String, key: String, defaultValue: Boolean): Boolean {
        val jsonObject = loadAsset(assetsPath)
        if (jsonObject != null) {
            try {
                // A missing key yields null, and casting null or a non-Boolean throws, so both
                // cases end in defaultValue.
                return jsonObject[key] as Boolean
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }

    @JvmStatic
    fun loadAsset(assetsPath: String): JSONObject? {
        val map = assetCache
        var cached = map[assetsPath]
        // Cache hits skip the lock, and the recheck inside it stops two threads from parsing one
        // file. A failed parse is not stored, so later calls try again.
        if (cached == null) {
            // 双重检查，避免同一文件被重复解析
            synchronized(map) {
                cached = map[assetsPath]
                if (cached == null) {
                    val loaded = JsonUtils.parseJsonObject(ActivityHelper.readAssetText(assetsPath))
                    if (loaded != null) {
                        map[assetsPath] = loaded
                    }
                    cached = loaded
                }
            }
        }
        return cached
    }
}
