/*
 * Sets up process-wide state for the app before any component runs. attachBaseContext wraps the
 * base context in a MutableContextWrapper, publishes it through AppContext, then swaps its base
 * for a context configured with the app locale. onCreate builds the WindApp instance once, puts
 * CrashHandler in front of the previous default handler and fills shared globals. The WebView
 * suffix and crash-report tasks either run at once when ConsentCheckTask passes, or wait under
 * "isPoliciesAgreed" in ListenerRegistry until SplashActivity.onAgree drains them.
 * onConfigurationChanged and onTerminate forward to WindApp.instance and throw if it was never
 * set.
 */
package com.selmetix.percent.enterprise

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import app.globals.AppGlobals
import app.core.base.AppStartup
import app.base.WindApp
import app.screen.AppSettings
import app.base.activity.ListenerRegistry
import app.util.SendThread
import app.config.LocaleUtils
import app.entry.ConsentCheckTask
import app.entry.InitConfig
import app.entry.WebViewDataSuffixInit
import app.crash.CrashHandler
import app.screen.Provider
import com.selmetix.log.crash.CrashReportService
import app.util2.AppContext
import app.handler.TaskScheduler
import app.helper.ActivityHelper
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.init.iface.HomeKeyListener
import com.selmetix.init.iface.ScreenListener
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.util.AppLanguageUtils
import java.util.ArrayList

class App : Application(), Thread.UncaughtExceptionHandler {

    override fun attachBaseContext(base: Context) {
        AppGlobals.application = this
        ActivityHelper.install(this)
        // The wrapper goes to super instead of the raw base so the locale context can be swapped
        // in below with setBaseContext; attachBaseContext itself may only be called once.
        val overrideContextWrapper = MutableContextWrapper(base)
        AppContext.appContext = overrideContextWrapper
        super.attachBaseContext(overrideContextWrapper)
        val locale = LocaleUtils.getAppLocale()
        val config = base.resources.configuration
        var tmpContext: Context = base
        // API 24 and up also set the default LocaleList and the locales of the configuration;
        // older versions set only the single locale.
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            tmpContext = tmpContext.createConfigurationContext(config)
        } else {
            config.setLocale(locale)
        }
        val context: Context = tmpContext.createConfigurationContext(config)
        (super.getBaseContext() as MutableContextWrapper).setBaseContext(ContextWrapper(context))
        // App becomes the default handler, so onCreate finds this object as the previous handler
        // when it installs CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Walks down the chain of ContextWrapper bases and returns the first context that is not a
     * wrapper, which lies beneath the MutableContextWrapper and ContextWrapper added in
     * attachBaseContext.
     */
    override fun getBaseContext(): Context {
        var context: Context = super.getBaseContext()
        while (context is ContextWrapper) {
            context = context.baseContext
        }
        return context
    }

    // Does nothing; the crash handler installed in onCreate keeps this one as its previous handler
    override fun uncaughtException(t: Thread, e: Throwable) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val windApp = WindApp.instance ?: throw Exception("WindApp not init")
        windApp.onConfigChanged(newConfig)
    }

    override fun onTerminate() {
        super.onTerminate()
        val windApp = WindApp.instance ?: throw Exception("WindApp not init")
        // Every registered initializer gets onTerminate before the screen receiver is torn down.
        for (initializer in windApp.initializers.values) {
            initializer.onTerminate()
        }
        // The field is cleared after unregistering so a second call does not unregister again; any
        // exception, such as unregistering a receiver that is no longer registered, is printed and
        // swallowed.
        if (AppSettings.screenReceiver != null) {
            try {
                WindApp.moduleHub.removeListener(HomeKeyListener::class.java)
                WindApp.moduleHub.removeListener(ScreenListener::class.java)
                WindApp.getApplication().unregisterReceiver(AppSettings.screenReceiver)
                AppSettings.screenReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val config = InitConfig(this)
        WindApp.sApp = this
        WindApp.debugMode = false
        if (WindApp.instance == null) {
            val windApp = WindApp(this, config)
            WindApp.instance = windApp
            val crashHandler = CrashHandler.INSTANCE
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Skips overwriting only when CrashHandler already has a previous handler and is
            // itself the current default, which would make it chain to itself. On a first start
            // the default is this App, so it becomes the previous handler.
            if (crashHandler.defaultHandler == null || defaultHandler !== crashHandler) {
                crashHandler.defaultHandler = defaultHandler
            }
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            val current = WindApp.instance
            AppGlobals.initialized = if (current == null) WindApp.isDebug else current.registry.isReady()
            // Replaces the wrapper that attachBaseContext stored in AppContext with the context
            // returned after the stored language is applied.
            val resContext = AppLanguageUtils.applyStoredLanguage(windApp.app)
            AppGlobals.context = resContext
            AppContext.appContext = resContext
            ActivityLifecycle.application = windApp.app
            // Touched only to load the class
            AppSettings.isMonkeyTest
            SkyInitApi.context = windApp.app
            SkyInitApi.config = windApp.registry
            TaskScheduler.init(AppStartup.DEFAULT)
            // Touched only to create the instance
            SendThread.Holder.instance
            // Runs last, after the WindApp instance, crash handler and globals are set.
            config.onInitialized()
        }
        val checkInitializedTask = ConsentCheckTask(this)
        val task = WebViewDataSuffixInit(this)
        // Once consent is given, CrashReportService sends the crash zip that the last run left.
        val crashReport = Provider<Boolean> { startService(Intent(this, CrashReportService::class.java)); true }
        if (checkInitializedTask.get()) {
            task.get()
            crashReport.get()
        } else {
            // Queued until the privacy policy is agreed
            val pendingTasks = ListenerRegistry.listeners
            var list = pendingTasks["isPoliciesAgreed"]
            if (list == null) {
                list = ArrayList()
                pendingTasks["isPoliciesAgreed"] = list
            }
            // Only task is checked for presence; crashReport is added alongside it, so the two are
            // queued as a pair.
            if (!list.contains(task)) {
                list.add(task)
                list.add(crashReport)
            }
        }
    }

}
