/*
 * When the recommended blocks have changed, compares the first enabled recommended block with the
 * block the live session is using. If their site flags differ, it posts a connection reset to the
 * sky thread. Nothing happens without a session, without an enabled recommendation, or while the
 * client is not ready.
 */
package app.sky.login.site

import app.login3.LoginLogger
import app.sky2.ResetConnectionTask
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import sky.client.SkyClient

/**
 * 推荐站点检测
 *
 */
object RecommendSiteCheckTask : Runnable {

    override fun run() {
        val c1 = SiteManager.serverCache
        WLog2.log(
            SkyInitApi.context,
            WLog2.LogLevel.M_INFO,
            "sky_login",
            "[站点管理]-[检测推荐首选站点与登录站点是否一致]-是否需要检测=${c1.blocksChanged}"
        )
        // Every getServers rebuild clears blocksChanged, so this check fires only if it runs
        // before the next rebuild after updateRecommended. This task never clears the flag itself.
        if (c1.blocksChanged) {
            val processor: SkyProcessor = SkyProcessor.Holder.INSTANCE
            val recommendList = c1.recommendedBlocks
            val list = mutableListOf<SkyServerBlock>()
            for(item in recommendList){
                if(item.enable){
                    list.add(item)
                }
            }

            val client: SkyClient? = processor.session
            if (client != null && list.isNotEmpty()) {
                val first = list[0]
                val last = client.serverBlock
                if (last != null && client.isReady) {
                    // Site flags are compared ignoring case, and a null flag on the current block
                    // counts as a mismatch and triggers a reset.
                    val result = (last.getSiteFlag() != null && last.getSiteFlag().equals(first.getSiteFlag(), ignoreCase = true))
                    if (result) {
                        LoginLogger.logMessage(
                            "[站点管理]-[推荐首选站点与登录站点一致]-" +
                        "当前登录站点=" + last +
                        ", 推荐首选站点=" + first)
                    } else {
                        LoginLogger.logMessage(
                            "[站点管理]-[推荐首选站点与登录站点不一致]-" +
                        "当前登录站点=" + last +
                        ", 推荐首选站点=" + first)
                        processor.runOnSkyThread(ResetConnectionTask(processor))
                    }
                }
            }

        }
    }
}
