/*
 * Sets up the WebView shell: reads its settings from a bundled JSON asset, registers the shell
 * WebView factory with WebViewCache and reacts to login responses. attach comes first; it stores
 * the parsed "ShellWebView" entry in sShellConfig, and shellConfig then serves that value, or a
 * shared default when attach found nothing or has not run. onCreate initialises H5Cache,
 * subscribes this object to SkyConnection and registers SHELL_FACTORY, so the cache can pre-build
 * up to three ShellWebViews. SkyInit is declared as the only dependency, and the initializer also
 * lists the ":webProcess" process as supported.
 */
package com.selmetix.shell

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.alibaba.fastjson.JSONObject
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.shell.cache.WebViewCache
import com.selmetix.shell.cache.WebViewFactory
import com.selmetix.shell.zenlelio.InfoAuthorizationManager
import com.selmetix.shell.zenlelio.cache.H5Cache
import com.selmetix.sky.SkyInit
import app.base.WindApp
import app.screen.ModuleHub
import app.sky.util.JsonUtils
import app.sky.callback.LoginStatusListener
import app.net.state.NetState
import app.sky2.SkyConnection
import app.util2.ConfigCache

class ShellInit : Initializer, LoginStatusListener {
    companion object {
        @JvmStatic
        val app: Application get() = WindApp.getApplication()

        @JvmStatic
        val config: ModuleHub get() = WindApp.moduleHub

        /**
         * Stays null until attach runs; readers go through shellConfig instead.
         */
        private var sShellConfig: ShellConfig? = null

        private val S_DEFAULT_SHELL_CONFIG = ShellConfig()

        @JvmStatic
        val shellConfig: ShellConfig
            get() {
                // WebViewCache.increaseFailed writes to whatever this returns, so with no loaded
                // config it changes the shared default instance.
                return sShellConfig ?: S_DEFAULT_SHELL_CONFIG
            }

        @JvmField
        val SHELL_FACTORY: WebViewFactory<ShellWebView> = object : WebViewFactory<ShellWebView> {
            override fun createWebView(context: Context): ShellWebView {
                return ShellWebView(context)
            }

            override fun getCacheMaxCount(): Int {
                // Caps each WebViewCache pool for this factory at three views.
                return 3
            }

            override fun getType(): Class<ShellWebView> {
                return ShellWebView::class.java
            }

            override fun preLoadUrl(url: String) {
            }
        }
    }

    override fun attach(context: Context, moduleHub: ModuleHub): Initializer {
        // Always the default; it is only used as the fallback below.
        var shellConfig: ShellConfig = S_DEFAULT_SHELL_CONFIG

        // Reads the "ShellWebView" entry of the bundled system properties
        val srcConfig: ShellConfig? = ConfigCache.loadAsset("SystemProps.json")?.get("ShellWebView")?.let { value ->
            if (value is JSONObject) {
                // A JSON object is turned back into text and bound to ShellConfig fields.
                JsonUtils.parseObject(value.toString(), ShellConfig::class.java)
            } else {
                try {
                    // Any other value is cast directly; a wrong type throws, is logged and yields
                    // null.
                    ShellConfig::class.java.cast(value)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        // A missing asset, a missing entry or a failed cast all end up here with the default
        // config.
        sShellConfig = srcConfig ?: run { shellConfig }

        return this
    }

    override fun dependencies(): List<Class<out Initializer>> {
        val list = ArrayList<Class<out Initializer>>()
        list.add(SkyInit::class.java)
        return list
    }

    override fun onCreate() {
        H5Cache.init()
        // Registers this listener so onSkyLoginResp is called.
        SkyConnection.SingletonHolder.INSTANCE.addListener(this)
        // With caching enabled, this also queues an idle task that fills the factory's pool.
        WebViewCache.registerCacheFactory(SHELL_FACTORY)
    }

    override fun setSupportProcesses(processSet: ProcessSet) {
        // The process name is the package name followed by ":webProcess".
        processSet.supportProcessesList.add(app.packageName + ":webProcess")
    }

    override fun onTerminate() {
    }

    override fun onConfigurationChanged(config: Configuration) {
    }


    override fun onSkyLoginResp(status: Int) {
        // Only status 0 with the whitelist flag set requests and saves the authorisation info.
        if (status == 0 && shellConfig.isEnableH5UrlWhitelist) {
            InfoAuthorizationManager().requestAuthInfoAndSave()
        }
    }

    override fun onSkyStatusChange(status: Int, reason: String?) {
    }

    override fun onInterruptFirstLoginCall(
        netStastus: Boolean,
        loginStatus: Int
    ): Boolean {
        return false
    }

    override fun onImSkyStatusChange(status: Int, reason: String?) {
    }

    override fun onCosmosStatusChange(status: Int, reason: String?) {
    }

    override fun onNetWorKStatusChange(netFlag: NetState, netStastus: Int, loginStatus: Int) {
    }

    override fun onSpeedStatusChange(status: Int, reason: String?) {
    }

    override fun onSkySiteChanged(
        oldServerBlock: SkyServerBlock?,
        newServerBlock: SkyServerBlock?
    ) {
    }
}
