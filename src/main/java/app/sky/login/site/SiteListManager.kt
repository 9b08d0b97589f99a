/*
 * Keeps the ordered server list used for login and rebuilds it lazily from the recommended blocks.
 * getServers is the only place the list is rebuilt: it compares the dirty flags and the
 * forced-site choice with the values it last used, regenerates the list through
 * JsonUtils.getSkyServers, and records the first entry as currentBlock. updateRecommended and
 * needsRefresh mark the list stale. Both getServers and updateRecommended lock on servers, so a
 * rebuild never sees a half-replaced recommendation list.
 */
package app.sky.login.site

import com.blankj.utilcode.util.FileUtils
import app.globals.AppGlobals
import app.sky.util.JsonUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.IpType
import com.selmetix.sky.utils.ExceptionUtils
import java.io.File
import java.net.InetAddress

class SiteListManager {

    /**
     * Both flags are reset by the next rebuild in getServers.
     */
    var needsRefresh: Boolean = false
    var blocksChanged: Boolean = false

    var ipv6Available: Boolean = true
    var ipType: IpType = IpType.IPV6_IPV4
    val recommendedBlocks = mutableListOf<SkyServerBlock>()
    internal var currentBlock: SkyServerBlock? = null
    internal val servers: MutableList<SkyServerBlock> =
        mutableListOf<SkyServerBlock>()
    private var forceSite = 0
    private var forceSiteFallback = false


    /**
     * Returns the internal list itself, not a copy. With IPV6_IPV4 the call passing ipv6Available
     * goes first and the call passing its negation second, so flipping ipv6Available reverses the
     * family order. A fixed ipType makes a single call, passing true only for IPV6.
     */
    fun getServers(): List<SkyServerBlock> {
        synchronized(servers) {
            if (servers.isEmpty() || blocksChanged ||
                forceSite != getForceSite() ||
                forceSiteFallback != !JsonUtils.isPrimarySiteUsable() ||
                needsRefresh
            ) {
                needsRefresh = false
                // The fallback flag is refreshed before getForceSite runs, because getForceSite
                // returns 4 from it when nothing else forces a site.
                forceSiteFallback = !JsonUtils.isPrimarySiteUsable()
                forceSite = getForceSite()
                servers.clear()
                if (ipType === IpType.IPV6_IPV4) {
                    val v6List = JsonUtils.getSkyServers(
                        recommendedBlocks,
                        ipv6Available,
                        forceSite
                    )
                    servers.addAll(v6List)
                    val v4List = JsonUtils.getSkyServers(
                        recommendedBlocks,
                        !ipv6Available,
                        forceSite
                    )
                    servers.addAll(v4List)
                } else {
                    servers.addAll(
                        JsonUtils.getSkyServers(
                            recommendedBlocks,
                            ipType === IpType.IPV6,
                            forceSite
                        )
                    )

                }
                blocksChanged = false
                currentBlock = JsonUtils.getOrNull(servers, 0)
                logServerOrder(servers, currentBlock)
            }
            return servers
        }
    }

    private fun logServerOrder(servers: MutableList<SkyServerBlock>, currentBlock: SkyServerBlock?) {
        val sb = StringBuilder()
        for (serverBlock in servers) {
            sb.append(serverBlock.ip)
            sb.append("->")
        }
        val message = "[站点管理]-生成首个登录站点: lastLoginSkySite=" + currentBlock + " 列表顺序:" + sb
        WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", message)
    }

    /**
     * A nonzero config value wins. Otherwise the first existing file among the nj, sh and hk JSON
     * files in the external forceSite folder gives 1, 2 or 4. A missing external dir or folder
     * returns 0 directly. No matching file, or an exception, returns 4 when forceSiteFallback is
     * set, else 0.
     */
    fun getForceSite(): Int {
        val flag = SkyInitApi.config.getTimeoutMillis()
        if (flag != 0) return flag
        try {
            val dir = AppGlobals.context.getExternalFilesDir(null) ?: return 0
            val parentFile = File(dir, "forceSite")
            if (!FileUtils.isFileExists(parentFile)) return 0
            val file1 = File(parentFile, "windserver_nj.json")
            val file2 = File(parentFile, "windserver_sh.json")
            val file3 = File(parentFile, "windserver_hk.json")
            if (FileUtils.isFileExists(file1)) return 1
            if (FileUtils.isFileExists(file2)) return 2
            if (FileUtils.isFileExists(file3)) return 4
        } catch (t: Exception) {
            t.printStackTrace()
        }
        return if (forceSiteFallback) {
            4
        } else 0
    }

    fun updateRecommended(blocks: List<SkyServerBlock>) {
        synchronized(servers) {
            blocksChanged = true
            this.recommendedBlocks.clear()
            this.recommendedBlocks.addAll(blocks)
        }
    }

    fun getCurrentBlock(): SkyServerBlock? {
        if (currentBlock != null) {
            return currentBlock
        }
        synchronized(servers) {
            if (servers.size == 0) {
                return JsonUtils.getOrNull(servers, 0)
            }
        }
        return null
    }

    fun isIpv6Available(): Boolean {
        var result = false
        try {
            val addresses = InetAddress.getAllByName("ipv6-probe.example").toList()
            for (address in addresses) {
                // an IPv6 address has more than two ':'-separated parts
                if (address.hostAddress?.split(":")?.size ?: 0 > 2) {
                    result = true
                    break
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            val message: String = "[站点管理]-DNS检测异常:" + ExceptionUtils.toString(throwable, 5)
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", message)
        }
        return result
    }


}
