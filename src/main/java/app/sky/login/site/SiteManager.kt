/*
 * Keeps the chosen server block and a most-recent-first list of production servers. The sky_tag
 * preference decides which list is used: tags 1, 2 and 4 read test address lists from JsonUtils,
 * and any other tag counts as production. currentTag changes only when serverList is read, so
 * isProductionTag and isTestSiteOne reflect the last read. saveServer persists production blocks
 * under one cache key per IP family, and clearCache deletes both keys.
 */
package app.sky.login.site

import android.os.SystemClock
import app.sky.util.JsonUtils
import app.login3.LoginLogger
import app.util2.PrefsHelper
import app.text.StringUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.util.LiteCache

object SiteManager {

    /**
     * Last sky_tag read by serverList; 0 until the first read.
     */
    @JvmField var currentTag = 0

    @JvmField val serverCache = SiteListManager()

    @JvmStatic
    fun clearCache() {
        // Locks the same list that saveServer reorders.
        synchronized(serverCache.servers) {
            serverCache.currentBlock = null
            serverCache.servers.clear()
        }
        LiteCache.deleteCache("PRE_ADDRESS_STRING_V6")
        LiteCache.deleteCache("PRE_ADDRESS_STRING_V4")
    }

    @JvmStatic
    fun getCurrentServer(): SkyServerBlock? = serverCache.getCurrentBlock()

    @JvmStatic
    val siteFlag: String
        get() = getCurrentServer()?.siteFlag ?: "NJ"

    @JvmStatic
    val serverList: List<SkyServerBlock>
        get() {
            currentTag = PrefsHelper.getInstance().prefs.getInt("sky_tag", 0)
            return if (currentTag == 1 || currentTag == 2 || currentTag == 4) {
                // The event names the first test address, or null when the list is empty.
                JsonUtils.getAddressList(currentTag).also {
                    StringUtils.postEvent(SystemClock.elapsedRealtime(), "当前为测试站点：tag = $currentTag 站点：${it.firstOrNull()}")
                }
            } else {
                // A copy is returned, so callers cannot change the cached list.
                serverCache.getServers().toMutableList()
            }
        }

    @JvmStatic
    val isProductionTag get() = currentTag != 1 && currentTag != 2 && currentTag != 4

    @JvmStatic
    fun containsServer(block: SkyServerBlock): Boolean {
        val prefs = PrefsHelper.getInstance().prefs
        // A block matches only on exact ip and port, whereas saveServer compares addresses with
        // isSameIp.
        val addressList = JsonUtils.getAddressList(prefs.getInt("sky_tag", 0)) as ArrayList<SkyServerBlock>
        var exists = false
        for (serverBlock in addressList) {
            if (block.ip == serverBlock.ip && block.port == serverBlock.port) {
                exists = true
                break
            }
        }
        return exists
    }

    @JvmStatic
    fun isTestSiteOne(): Boolean {
        return currentTag == 1
    }

    @JvmStatic
    fun saveServer(block: SkyServerBlock) {

        // currentBlock is set for every tag, while the list and cache change only for production
        // tags.
        serverCache.currentBlock = block

        if (isProductionTag) {
            synchronized(serverCache.servers) {
                // Moves the block to the front: for [A, B], saving C with B's IP gives [C, A].
                val temp = serverCache.servers.firstOrNull { JsonUtils.isSameIp(it.ip, block.ip) }
                if (temp != null) serverCache.servers.remove(temp)
                serverCache.servers.add(0, block)
            }
            try {
                // The time is stamped only once, so a block that already carries one keeps it.
                if (block.createTime == 0L) {
                    block.createTime = System.currentTimeMillis()
                }
                val blockJson = JsonUtils.toJson(block)
                LoginLogger.logMessage("[站点管理]-保存本次连接站点 block=$block, blockJson=$blockJson")
                // Each IP family keeps only its last saved block. Save failures are printed and
                // leave the in-memory update in place.
                LiteCache.saveCache(if (block.isIpv6) "PRE_ADDRESS_STRING_V6" else "PRE_ADDRESS_STRING_V4", blockJson)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
