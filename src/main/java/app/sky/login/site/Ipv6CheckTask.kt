/*
 * Refreshes the IPv6 availability flag on SiteManager.serverCache, then pre-builds its server
 * list, logging how long each step takes. The probe runs only when the cache allows both IP
 * families and the current thread is not the main looper, because the probe is a blocking DNS
 * lookup. When the probe result differs from the stored flag, needsRefresh is set, so the
 * getServers call that follows rebuilds the list with the new family order.
 */
package app.sky.login.site

import android.os.Looper
import android.os.SystemClock
import app.debug.DebugFlags
import com.selmetix.log.log1.Logger
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.IpType

/**
 * 检测IPV6是否可用
 */
object Ipv6CheckTask : Runnable {

    override fun run() {
        val c1 = SiteManager.serverCache

        if (c1.ipType === IpType.IPV6_IPV4) {
            // myLooper is null on a thread without a looper, and that still counts as off the main
            // thread.
            val main: Looper? = Looper.myLooper()
            if (main != Looper.getMainLooper()) {
                val beginTime = SystemClock.elapsedRealtime()
                try {
                    val ipv6Available: Boolean = c1.isIpv6Available()
                    if (ipv6Available != c1.ipv6Available) {
                        c1.needsRefresh = true
                    }
                    c1.ipv6Available = ipv6Available
                } catch (e: Exception) {
                    // In debug mode the error is rethrown. Otherwise it is logged and
                    // ipv6Available keeps its old value.
                    if (DebugFlags.isDebug()) {
                        throw RuntimeException(e)
                    }
                    e.printStackTrace()
                    Logger.logThrowable(e)
                }
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    "[[站点管理]-IPV6检测-耗时" + (SystemClock.elapsedRealtime() - beginTime) + "ms]: " + "ipv6可用=" + c1.ipv6Available
                )
            } else {
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    "[站点管理]-IPV6检测: 禁止主线程检测ipv6是否可用"
                )
            }
        } else {
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[站点管理]-IPV6检测: 当前设置不支持IPV6, supportIpType=" + c1.ipType
            )
        }

        val beginTime= SystemClock.elapsedRealtime()
        SiteManager.serverCache.getServers()
        WLog2.log(
            SkyInitApi.context,
            WLog2.LogLevel.M_INFO,
            "sky_login",
            "[[站点管理]-站点列表生成-耗时" + (SystemClock.elapsedRealtime() - beginTime)+ "ms]: "
        )
    }
}
