package com.selmetix.safe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.selmetix.init.iface.HomeKeyListener
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import app.helper.ActivityHelper
import lib.lifecycle.ActivityMonitorListener
import app.debug.DebugFlags
import app.base.WindApp
import app.screen.ModuleHub
import app.process.ProcessUtils
import app.util2.ThreadHelper
import lib.core.thread.task.AntiHijackRunnable

class SafeInit : Initializer {
    lateinit var config: ModuleHub

    /**
     * Keeps the default dependency list unchanged.
     */
    override fun dependencies(): MutableList<Class<out Initializer?>?> {
        return super.dependencies()
    }

    override fun setSupportProcesses(processSet: ProcessSet?) {
        if (processSet != null) {
            // Opts out of running in every process; a null set leaves the default.
            processSet.setSupportAllProcess(false)
        }
    }

    override fun onCreate() {
        val wa = WindApp.instance
        // Falls back from WindApp.instance to the cached app, then to ActivityHelper.
        val app: Application = if (wa != null) wa.app else WindApp.sApp ?: ActivityHelper.getApp()
        if (ProcessUtils.isSameProcess(app, null)) {
            val r = AntiHijackRunnable()
            // Shared by both listeners below: true once a pause or home press has been seen since
            // the last resume.
            var bgHome = false
            DebugFlags.register(object: ActivityMonitorListener {
                override fun onActivityPaused(activity: Activity?) {
                    // Only the first pause after a resume posts a check, so repeated pauses do not
                    // queue several.
                    if (!bgHome) {
                        // A fresh runnable fires 1 * 1000 = 1000 ms after the pause.
                        ThreadHelper.postToLoopDelayed(AntiHijackRunnable(), (1 * 1000).toLong())
                    }
                    bgHome = true
                }

                override fun onActivityResumed(activity: Activity?) {
                    bgHome = false
                    ThreadHelper.removeFromLoop(r)
                }
            })
            // Needs config from attach; onCreate before attach throws on the lateinit. A home
            // press sets bgHome, so the next pause posts nothing.
            config.register(HomeKeyListener::class.java, HomeKeyListener {
                bgHome = true
                ThreadHelper.removeFromLoop(r)
            })
        }
    }

    override fun onTerminate() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun attach(context: Context, config: ModuleHub): Initializer {
        this.config = config
        return this
    }
}
