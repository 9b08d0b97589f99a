/*
 * Runs 60 seconds after KeepAliveManager sees the app go to the background, unless a return to the
 * foreground removed it first. If the app is still not in the foreground, or the current activity
 * is a Validator reporting isValid, it logs the shutdown and ends the Sky session through the
 * host's processor.
 */
package sky.client

import app.base.activity.AppLifecycleManager
import app.widget.Validator
import com.blankj.utilcode.util.AppUtils
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi

class BackgroundTimeoutTask(private val keepAlive: KeepAliveManager) :
    Runnable {
    override fun run() {
        if (!AppUtils.isAppForeground() || AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity
                .let { it is Validator && it.isValid }
        ) {
            // 关闭sky
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "进入后台超过1分钟，关闭sky"
            )
            // helper must be a SkyProcessor.SkyHostImpl; any other SkyHost makes this cast throw
            // ClassCastException.
            with(keepAlive.helper as SkyProcessor.SkyHostImpl) {
                processor.terminateSession()
            }
        }
    }
}
