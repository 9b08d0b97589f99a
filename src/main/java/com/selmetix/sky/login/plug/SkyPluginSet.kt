/*
 * Holds a process-wide registry of plug-ins, keyed by the interface kinds they implement, and fans
 * each login-stage event out to the matching list. One plug-in can be filed under up to four keys,
 * and duplicates are skipped per key. The dispatchers wrap each plug-in call in runCatching, so a
 * plug-in that throws does not stop the rest. The reconnect check stops at the first nonzero code,
 * and the refresh stops at the first non-null state.
 */
package com.selmetix.sky.login.plug

import android.os.SystemClock
import app.text.StringUtils
import sky.client.SkyClient
import app.login3.SessionLogTask
import app.login3.VisaLogin
import sky.login.meta.LoginState
import app.util2.ThreadHelper
import com.selmetix.sky.iface.ILoginPlugin
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.iface.IRefreshLoginMetaPlugin
import com.selmetix.sky.iface.ISkyMsgHandlerPlugin
import com.selmetix.sky.iface.ISkyPlugin
import app.helper.ActivityHelper
import java.util.concurrent.ConcurrentHashMap

class SkyPluginSet {

    companion object {
        /**
         * lazy defaults to synchronized initialization, so threads racing on the first getInstance
         * call all get the same set.
         */
        private val instance = lazy { SkyPluginSet() }

        @JvmStatic
        fun getInstance() = instance.value
    }

    @JvmField
    val pluginsByType = ConcurrentHashMap<String, MutableList<ISkyPlugin>>()

    /**
     * Files each plug-in under every kind it implements, the keys the dispatchers read.
     */
    fun addPlugins(plugins: List<ISkyPlugin>) {
        for (plugin in plugins) {
            val kinds = listOfNotNull(
                "ILoginPlugin".takeIf { plugin is ILoginPlugin },
                "onSkyMessagePlugin".takeIf { plugin is ISkyMsgHandlerPlugin },
                "IRefreshPlugin".takeIf { plugin is IRefreshLoginMetaPlugin },
                "IProxySkyPlugin".takeIf { plugin is IProxySkyPlugin })
            for (kind in kinds) {
                val list = pluginsByType.getOrPut(kind) { java.util.Collections.synchronizedList(ArrayList()) }
                // The contains check and the add run together under the list's lock, so a plug-in
                // passed in twice is filed once under each kind.
                synchronized(list) { if (!list.contains(plugin)) list.add(plugin) }
            }
        }
    }


    /**
     * 安全登录前触发
     */
    fun dispatchBeforeSafeLogin() {
        val iLoginPlugins = pluginsByType["ILoginPlugin"] ?: return
        val snapshot = ArrayList<ISkyPlugin>()
        synchronized(iLoginPlugins) {
            snapshot.addAll(iLoginPlugins)
        }
        // Exceptions are swallowed per plug-in, so every registered login plug-in is still called.
        snapshot.forEach {
            runCatching { (it as ILoginPlugin).beforeSafeLogin() }
        }
    }

    /**
     * 安全登录结束之后触发
     */
    fun dispatchAfterSafeLogin(code: Int, client: SkyClient, loginMeta: LoginState) {
        val iLoginPlugins = pluginsByType["ILoginPlugin"] ?: return
        val snapshot = ArrayList<ISkyPlugin>()
        synchronized(iLoginPlugins) {
            snapshot.addAll(iLoginPlugins)
        }
        snapshot.forEach {
            runCatching { (it as ILoginPlugin).afterSafeLogin(code, client, loginMeta) }
        }
    }

    /**
     * 安全校验是否需要重登录
     * 返回值不为0，则需要重登录
     */
    fun dispatchCheckIsNeedToReconnected(
        client: SkyClient,
        loginWrapper: VisaLogin,
        loginMeta: LoginState
    ): Int {
        StringUtils.postEvent(
            SystemClock.elapsedRealtime(), "进入 >>> 登录后校验阶段 checkIsNeedToReconnected"
        )
        val iLoginPlugins = pluginsByType["ILoginPlugin"] ?: return 0
        val snapshot = ArrayList<ISkyPlugin>()
        synchronized(iLoginPlugins) {
            snapshot.addAll(iLoginPlugins)
        }
        // Example: plug-ins returning 0, then 100006, then 0 give 100006, and the third is never
        // asked. If a plug-in throws before returning, code keeps its earlier value, which must be
        // 0, so the loop moves on.
        return snapshot.let {
            var code = 0
            for (plugin in it) {
                runCatching {
                    code = (plugin as ILoginPlugin).checkIsNeedToReconnected(
                        client, loginWrapper, loginMeta
                    )
                    if (code != 0) {
                        val info = " plugin = ${plugin.javaClass} 校验失败"
                        ThreadHelper.runOnLoop(
                            SessionLogTask(SystemClock.elapsedRealtime(), info)
                        )
                    }
                }
                // This test sits outside runCatching so that a nonzero code is still returned even
                // if logging it throws.
                if (code != 0) {
                    return@let code
                }
            }
            code
        }
    }

    /**
     * sky状态回调
     */
    fun getSkyMsgHandlerPlugins(type: String): List<ISkyMsgHandlerPlugin> {
        val onSkyMessagePlugins = mutableListOf<ISkyMsgHandlerPlugin>()
        // This method filters the live list rather than a copy. A plug-in is kept when
        // ActivityHelper.containsType accepts type against its supportSkyType, and a plug-in whose
        // check throws is left out.
        val datas = pluginsByType["onSkyMessagePlugin"]
        if (datas != null && datas.size > 0) {
            datas.forEach {
                runCatching {
                    if (it is ISkyMsgHandlerPlugin && ActivityHelper.containsType(type, it.supportSkyType())) {
                        onSkyMessagePlugins.add(it)
                    }
                }
            }
        }
        return onSkyMessagePlugins
    }

    /**
     * 刷新sky登录状态
     */
    fun dispatchRefreshLoginMeta(oldMeta: LoginState): LoginState? {
        val data = pluginsByType["IRefreshPlugin"] ?: return null
        val snapshot = ArrayList<ISkyPlugin>()
        synchronized(data) {
            snapshot.addAll(data)
        }
        // return@let only leaves the let block; state already holds the first non-null result,
        // which is then returned, and a throwing plug-in leaves state null.
        var state: LoginState? = null
        snapshot.let {
            for (plugin in it) runCatching {
                state = (plugin as IRefreshLoginMetaPlugin).refreshLoginMeta(oldMeta)
                if (state != null) {
                    return@let state
                }
            }
        }
        return state
    }
}
