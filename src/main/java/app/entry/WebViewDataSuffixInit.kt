/*
 * Starts the network and web initialisers, and in a process other than the main one also gives
 * WebView a per-process data directory. It always returns true.
 */
package app.entry

import android.os.Build
import android.webkit.WebView
import app.screen.Provider
import app.base.WindApp.Bootstrap2
import app.process.ProcessUtils
import app.login.util.LogUtil
import com.selmetix.lib.web.WebInit
import com.selmetix.percent.enterprise.App
import com.selmetix.percent.enterprise.config.NetworkInitializer

internal class WebViewDataSuffixInit(val app: App) : Provider<Boolean> {
    override fun get(): Boolean {
        //设置WebView.setDataDirectorySuffix
        Bootstrap2.start(
            arrayListOf(
                NetworkInitializer::class.java,
                WebInit::class.java
            )
        )
        // The rest of this method applies only when the app is running in a process other than its
        // main one.
        if (!ProcessUtils.isSameProcess(app, null)) {
            Bootstrap2.start(ArrayList())
            //如果为新进程，则设置新进程的data dir
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // WebView.setDataDirectorySuffix exists only from Android P, and it has to be set
                // before any WebView is used in the process. The suffix is the package name, a
                // colon, and the current process name.
                val packageName = app.applicationContext.packageName
                val applicationContext = app.applicationContext
                val suffix = packageName + ":" + ProcessUtils.getProcessName(applicationContext)
                LogUtil.logInfo("Multi process init", "Current directory suffix is： $suffix")
                WebView.setDataDirectorySuffix(suffix)
            }
        }
        return true
    }
}
