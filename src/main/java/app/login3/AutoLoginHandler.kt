/*
 * Runs login attempts for a SkyClient across the site list, trying each server in order until an
 * attempt returns something other than -1. measureWidth reuses a cached session id, while
 * measureHeight takes the cached LoginState and hands it to measureSpan, which logs in with its
 * active meta. Each run works on a toMutableList copy of SiteManager.serverList, so removing
 * servers never alters the shared list. Results go back into loginCache, SiteManager and
 * LiteCache, and begin and end tasks posted through ThreadHelper bracket each run.
 */
package app.login3

import android.os.SystemClock
import app.measure.CellMeasurer
import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils
import app.text.StringUtils
import app.util2.ThreadHelper
import com.alibaba.fastjson.JSON
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.login.plug.SkyPluginSet
import com.selmetix.util.LiteCache
import sky.client.SkyClient
import sky.login.meta.LoginState
import sky.login.meta.PhoneLoginMeta
import sky.login.meta.SessionLoginMeta
import sky.login.meta.VisaLoginMeta

class AutoLoginHandler(
    val loginCache: LoginSession,
    private val loginWrapper: VisaLogin
) : CellMeasurer {

    /**
     * Session-based login. With no cached session id it only posts an event and returns -1.
     * Otherwise servers are tried in order: for [A, B, C], if A returns -1 and B returns 0, C is
     * never tried and B is saved. Any other code also ends the loop but saves nothing.
     */
    override fun measureWidth(client: SkyClient): Int {
        var result = -1
        ThreadHelper.runOnLoop(SessionBeginTask(0,"autoSessionLogin"))
        val list: MutableList<SkyServerBlock> = SiteManager.serverList.toMutableList()
        val sessionId = loginCache.sessionId
        if (sessionId != null) {
            val visaMeta = VisaLoginMeta()
            val sessionMeta = SessionLoginMeta()
            val phoneMeta = PhoneLoginMeta()
            val cfg = SessionLinkConsumer(sessionId, this@AutoLoginHandler)
            cfg.accept(sessionMeta)
            client.sessionKey = (sessionId)
            client.authData = (loginCache.authData)
            while (result == -1 && list.isNotEmpty()) {
                client.serverBlock = (list.removeAt(0))
                result = loginWrapper.login(client, sessionMeta)
            }
            if (result == 0) {
                val serverBlock = client.serverBlock
                if (serverBlock != null) {
                    SiteManager.saveServer(serverBlock)
                }
            }
        } else {
            StringUtils.postEvent(SystemClock.elapsedRealtime(), "缓存Session已不在")
        }
        ThreadHelper.runOnLoop(SessionEndTask("autoSessionLogin",0))

        return result
    }

    /**
     * Returns -1 without posting begin or end tasks when no LoginState is cached.
     */
    override fun measureHeight(client: SkyClient): Int {
        val loginMeta = loginCache.loginMeta ?: return -1
        return measureSpan(client, loginMeta)
    }

    override fun measureSpan(client: SkyClient, loginMeta: LoginState): Int {
        var result = -1
        ThreadHelper.runOnLoop(SessionBeginTask(0,"WindAuthLogin-safeLogin"))
        val list: MutableList<SkyServerBlock> = SiteManager.serverList.toMutableList()
        while (result == -1 && list.isNotEmpty()) {
            val serverBlock = list.removeAt(0)
            client.serverBlock = serverBlock
            result = loginWrapper.login(client, loginMeta.meta)
            if (result == 0) {
                LoginSession.applyServerNodes(client.authData, client.serverBlock)
                if (!SiteManager.containsServer(serverBlock)) {
                    // A server missing from SiteManager's list hands the outcome to the plugin
                    // set, whose code replaces the 0 and decides whether the loop goes on.
                    result = SkyPluginSet.getInstance().dispatchCheckIsNeedToReconnected(client, loginWrapper, loginMeta)
                }
            }
            // A closed client aborts right after a successful attempt. It returns before any
            // session state is saved and before the end task is posted.
            if (result == 0 && client.closed) {
                StringUtils.postEvent(SystemClock.elapsedRealtime(), "当前登录被终止")
                return -100009
            }
        }
        if (result == 0) {
            client.cipherKey
            val sessionKey = client.sessionKey
            val currentBlock = client.serverBlock
            // The new session key goes both into the cache and onto the winning block, and
            // measureWidth later reads it from the cache.
            loginCache.sessionId = sessionKey
            if (currentBlock != null) {
                currentBlock.setSession(sessionKey)
                SiteManager.saveServer(currentBlock)
            }
            loginCache.updateServerNodes(client.authData, client.serverBlock)
            val lastBlock = client.serverBlock
            if (lastBlock != null) {
                SiteManager.saveServer(lastBlock)
            }
            val authData: AuthData? = client.authData
            if (authData != null) {
                // Auth data is persisted as JSON under this fixed cache key.
                LiteCache.saveCache("login_auth_data", JSON.toJSONString(authData))
            }
            StringUtils.postEvent(SystemClock.elapsedRealtime(), "登录成功")
        } else {
            // For code 100008 it keeps the returned auth data and saves the server that produced
            // the code.
            if (result == 100008) {
                val authData: AuthData? = client.authData
                if (authData != null) {
                    loginCache.authData = authData
                }
                val failedBlock = client.serverBlock
                if (failedBlock != null) {
                    val message: String = "未验证设备登录记录当前站点：" + failedBlock
                    WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", message)
                    SiteManager.saveServer(failedBlock)
                }
            }
            StringUtils.postEvent(SystemClock.elapsedRealtime(), "登录失败 code = " + JsonUtils.formatErrorCode(result))
        }
        ThreadHelper.runOnLoop(SessionEndTask("WindAuthLogin-safeLogin",0))
        return result
    }
}
