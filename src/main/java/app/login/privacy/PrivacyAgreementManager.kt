/*
 * Persists per-site records of agreed protocol versions in LiteCache as a JSON array, and merges
 * newer versions from a second list into an existing one. loadCachedConfigs and saveConfigs share
 * one key built from SiteManager.currentTag, so they only see each other's data under the same
 * site tag. syncConfigs relies on compareVersion to decide when an entry is outdated.
 */
package app.login.privacy

import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils
import app.sky.util.LogUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmetix.util.LiteCache

/**
 * 隐私协议管理器
 */
object PrivacyAgreementManager {

    /**
     * 缓存配置数据
     */
    var cachedConfigs: Pair<Boolean, MutableList<AgreementMeta>>? = null

    /**
     * Compare Version Code
     *
     *          v1  1.2.3
     *          v2  1.2.1
     *
     * @return
     *                  0: 相同
     *                  1: v1 > v2
     *                  -1: v1 < v2
     */
    fun compareVersion(configA: AgreementMeta, configB: AgreementMeta): Int {
        // Segments are compared numerically from left to right, so "1.10" is greater than "1.9"
        // and "1.2" equals "1.2.0". A non-numeric segment throws inside the loop and the result
        // falls through to 0, meaning equal.
        try {
            val segmentsA = configA.version.trim().split(".")
            val segmentsB = configB.version.trim().split(".")
            // Missing segments count as zero, so "1.0.0" compares less than
            // "2.0".
            for (i in 0 until maxOf(segmentsA.size, segmentsB.size)) {
                val segmentA = segmentsA.getOrNull(i)?.toInt() ?: 0
                val segmentB = segmentsB.getOrNull(i)?.toInt() ?: 0
                if (segmentA > segmentB) return 1
                if (segmentA < segmentB) return -1
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return 0
    }

    /**
     * 读取隐私协议配置信息
     */
    fun loadCachedConfigs(): MutableList<AgreementMeta> {
        val configs =  mutableListOf<AgreementMeta>()
        return try {
            // 协议同意信息
            val sources = JsonUtils.parseArray(LiteCache.getCache(SiteManager.currentTag.toString() + "_IS_AGREE_PROTOCOL_KEY"))
            sources?.forEach { obj ->
                val item = obj as? JSONObject ?: return@forEach
                // Only ids 1, 2 and 3 with both url and version present are kept; the two middle
                // constructor arguments are empty because saveConfigs writes only id, url and
                // version.
                val id = item.getInteger("id")
                val url = item.getString("url")
                val version = item.getString("version")
                if (id != null && id in listOf(1, 2, 3) && url != null && version != null) {
                    configs.add(AgreementMeta(id, "", "", url, version))
                }
            }
            configs
        } catch (e: Throwable) {
            configs
        }
    }

    /**
     * 保存信息
     */
    fun saveConfigs(configList: MutableList<AgreementMeta>): Boolean {
        return try {
            // privacy protocol info
            val jsonArray = JSONArray()
            configList.forEach { config ->
                jsonArray.add(JSONObject().apply {
                    this["id"] = config.id
                    this["url"] = config.url
                    this["version"] = config.version
                })
            }
            LiteCache.saveCache(SiteManager.currentTag.toString() + "_IS_AGREE_PROTOCOL_KEY", jsonArray.toJSONString())
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * sync agreement config
     */
    fun syncConfigs(currentList: MutableList<AgreementMeta>, syncList: MutableList<AgreementMeta>){
        // Entries are updated in place. Sync items whose id is absent from currentList are
        // ignored, and a sync item with an equal or lower version changes nothing.
        currentList.forEach {
            val config = syncList.firstOrNull { c -> c.id == it.id }
            config?.let { curr ->
                // 当前版本低于同步项版本时，以同步项的地址、版本号为准
                if (compareVersion(it, curr) == -1) {
                    it.update(curr.url, curr.version)
                    LogUtils.log("隐私协议：协议id=${curr.id}-新版本同步至当前")
                }
            }
        }
    }
}
