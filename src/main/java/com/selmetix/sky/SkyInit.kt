/*
 * Hooks the sky module into app startup as an Initializer with no dependencies, running in every
 * process. attach gives SkyInitApi the shared logger proxy and the config. onCreate then reads the
 * safe application name, registers config providers for auth data, login name and user id, and
 * adds the login plugins. The companion gives the application context, logger and config to the
 * rest of the module.
 */
package com.selmetix.sky

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.base.WindApp
import app.screen.ModuleHub as AppConfig
import com.selmetix.safe.SafeConfig
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import app.helper.ActivityHelper
import com.selmetix.sky.login.plug.LoggerLoginPlugin
import com.selmetix.sky.login.plug.RegionLoginPlugin
import com.selmetix.sky.login.plug.SafeLoginPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import kotlin.jvm.JvmStatic

class SkyInit : Initializer {

    companion object {
        /**
         * Falls back from WindApp.instance.app to WindApp.sApp, then to ActivityHelper.getApp().
         */
        val context: Application
            @JvmStatic
            get() {
                val holder = WindApp.instance
                return if (holder != null) {
                    holder.app
                } else {
                    WindApp.sApp ?: ActivityHelper.getApp()
                }
            }

        @JvmStatic
        val logger: ISkyLogger by lazy { SkyLoggerProxy() }

        val config: AppConfig
            @JvmStatic
            get() {
                // Throws while WindApp.instance is null, so onCreate and SkyLoggerProxy lookups
                // need WindApp set up first.
                val holder = WindApp.instance ?: throw Exception("WindApp not init")
                return holder.registry
            }
    }

    override fun dependencies(): List<Class<out Initializer>> {
        return ArrayList()
    }

    override fun attach(appContext: Context, config: AppConfig): SkyInit {
        SkyInitApi.logger = logger
        SkyInitApi.init(appContext, config)
        return this
    }

    override fun setSupportProcesses(supportProcess: ProcessSet) {
        supportProcess.setSupportAllProcess(true)
    }

    override fun onCreate() {
        try {
            // A missing or non-String attribute is caught and printed, leaving SafeConfig's value
            // unchanged.
            SafeConfig.iriasecApplicationName = config.getAttribute("SafeApplication") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each provider reads SkyProcessor's auth data when called, so with no auth data the name
        // and id come back null.
        config.subscribe(AuthData::class.java) { SkyProcessor.Holder.INSTANCE.getAuthData() }
        config.subscribe(
            "SKY_LOGIN_NAME"
        ) { SkyProcessor.Holder.INSTANCE.getAuthData()?.loginName }
        config.subscribe("USER_ID_INTEGER") { SkyProcessor.Holder.INSTANCE.getAuthData()?.UserID }
        SkyPluginSet.getInstance().addPlugins(listOf(LoggerLoginPlugin(), SafeLoginPlugin(), RegionLoginPlugin()))
    }

    override fun onTerminate() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }
}
