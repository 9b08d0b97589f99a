/*
 * Refreshes the login after a site switch, but only when a user is logged in and no login is
 * running. It notes the current server, clears the site cache, flushes pending work and runs one
 * auto login. It then logs the old and new servers and posts NotifySiteChangeTask to the UI
 * thread.
 */
package app.sky2

import android.os.SystemClock
import app.login3.LoginLogger
import app.login3.SessionBeginTask
import app.sky.login.site.SiteManager
import app.text.StringUtils
import app.util2.ThreadHelper
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.sky.SkyProcessor
import java.util.Objects

open class ResetConnectionTask(val processor: SkyProcessor) : Runnable {
    override fun run() {
        if (!processor.loginController.isLoginRunning() && processor.loginController.loggedIn) {
            ThreadHelper.runOnLoop(
                SessionBeginTask(4, "切换站点静默登录 resetConnectedToRefreshSession")
            )
            // The old server must be read before clearCache, or the comparison could not show a
            // change.
            val oldServerBlock = SiteManager.getCurrentServer()
            SiteManager.clearCache()
            SkyProcessor.flushPending(processor)
            val recode = processor.loginController.autoLoginOnce(processor.createSession())
            val newServerBlock = SiteManager.getCurrentServer()
            StringUtils.postEvent(
                SystemClock.elapsedRealtime(),
                "recode = " + recode + ", oldServerBlock = " + oldServerBlock + ", newServerBlock = " + newServerBlock
            )
            val config = SkyConnection.SingletonHolder.INSTANCE
            Objects.requireNonNull(config)
            ThreadUtils.runOnUiThread(NotifySiteChangeTask(config, oldServerBlock, newServerBlock))

            // The bracket opened by SessionBeginTask is closed here through LoginLogger.endAsync,
            // with the same code 4, and not through a SessionEndTask.
            LoginLogger.endAsync("切换站点静默登录", 4)
        }
    }
}
