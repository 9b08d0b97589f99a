/*
 * Reacts to login responses from the Sky connection. On a successful response (code 0), it picks a
 * server address from the site flag, passes it and the login key to Cosmos on port 443, and on
 * Android O and later creates three high-importance notification channels in one group before
 * registering for push. Any exception from channel creation or push registration is caught and
 * printed, so it never leaves the callback.
 */
package app.entry

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.sky.callback.LoginStatusListener
import app.sky.login.site.SiteManager
import app.util2.StringUtils
import app.login.util.LogUtil
import com.selmetix.cosmos.api.CosmosApi
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import wind.push.PushInit
import wind.push.obj.PushRegiParams

internal class SkyLoginListener(val initConfig: InitConfig) :
    LoginStatusListener {

    override fun onSkyLoginResp(respCode: Int) {
        // Any non-zero response code is ignored.
        if (respCode == 0) {
            val isCast = SkyProcessor.Holder.INSTANCE.loginName

            val btnColor = SkyProcessor.Holder.INSTANCE.getLoginKey()
            // The site flag chooses the address: "NJ" gets its own address, while "SH" and any
            // other flag share one.
            var ip = if (StringUtils.isEqualTo(SiteManager.siteFlag, "SH")) {
                "203.0.113.10"
            } else if (StringUtils.isEqualTo(SiteManager.siteFlag, "NJ")) {
                "203.0.113.20"
            } else {
                "203.0.113.10"
            }
            // The test site overrides the address picked by the site flag.
            if (SiteManager.isTestSiteOne()) {
                ip = "203.0.113.30"
            }
            Logger.log(
                "safe",
                "cosmos init ip=$ip"
            )
            // This list stays empty and is only logged, along with the login name and the
            // production flag.
            val list = ArrayList<Any>()
            val orDefauValue1 = SiteManager.isProductionTag
            // only the first characters of a longer session id go to the log
            val shortKey = if (btnColor.length > 5) btnColor.substring(0, 3) else btnColor
            //初始化竞速SDK
            Logger.log(
                "SpeedCosmos",
                LogUtil.joinArgs("CosmosBusiness setIpPort", ip, 443, shortKey, list, isCast, orDefauValue1)
            )
            // Only a prefix of the key is logged, for example an 8-character key logs its first 3
            // characters and a key of 5 or fewer characters is logged whole, but setIpPort
            // receives the full key.
            CosmosApi.setIpPort(
                ip,
                443,
                btnColor
            )
            try {
                //初始化通知渠道组
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LogUtil.logDebug("百分企业", "登录成功初始化推送")
                    // Each channel is created with high importance and a fixed id and title.
                    val notificationChannels: ArrayList<NotificationChannel> = ArrayList()
                    notificationChannels.add(
                        NotificationChannel(
                            "118846",
                            "今日商机推送", NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                    notificationChannels.add(
                        NotificationChannel(
                            "118780",
                            "我的订阅", NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                    notificationChannels.add(
                        NotificationChannel(
                            "118596",
                            "我的企业动态", NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                    // Every channel is placed in the "ncg_id_wind" group, which is created before
                    // the channels.
                    for (channel in notificationChannels) {
                        channel.group = "ncg_id_wind"
                    }
                    val manager = initConfig.application.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
                    // A channel's group has to exist before the channel is created.
                    manager.createNotificationChannelGroup(NotificationChannelGroup("ncg_id_wind", "Wind"))
                    manager.createNotificationChannels(notificationChannels)
                }
                // Push registration runs on every API level; only channel creation is limited to O
                // and later.
                PushInit.dealPushChannelRegi(
                    (PushRegiParams(initConfig.application))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
