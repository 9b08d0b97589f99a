/*
 * Holds the process-wide Sky login state and runs its one-time setup. init stores the context and
 * SkyInfo, then sets up network tracking, log caching, cached auth data, the native login library
 * and listeners, and for a production tag it can also start site discovery. Outgoing requests get
 * session headers through SessionHeaderProvider, which init adds to the AppConfig interceptor. The
 * provider calls shouldAddSession to check that the URL host belongs to an active server, then
 * calls buildHeaders. init must run before anything reads context or config, because both are
 * lateinit and throw until they are assigned.
 */
package com.selmetix.sky.api

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.globals.AppGlobals
import app.sky.util.JsonUtils
import app.diag.EnvironmentChecks
import app.base.activity.LauncherScheduler
import app.base.activity.TagLevel
import app.base.activity.WorkerState
import app.log.cache.LogManager
import app.sky2.ServerListManager
import app.sky2.SkyConnection
import app.sky2.SkyLogger
import app.sky.callback.LoginStatusListener
import sky.client.DataReporter
import sky.client.SkyInfo
import sky.engine.tasks.EngineFlags
import sky.login.ndk.NdkCallbacks
import app.sky.login.LoginStatusListener as KickOutAlertPush
import app.sky.login.ResetSubscriptionTask
import app.sky.login.SubscribeTask
import app.sky.login.site.Ipv6CheckTask
import app.sky.login.site.RecommendSiteTask2
import app.sky.login.site.SiteFetcher
import app.sky.login.site.SiteManager
import app.sky.SkyState
import app.util2.PrefsHelper
import app.util2.RunnableTask
import app.util2.ThreadHelper
import app.net.params.AppConfig
import app.net.params.ParamsProvider
import app.login.util.LogUtil
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.log1.Logger
import com.selmetix.safe.SkyClientWrapper
import com.selmetix.sky.ISkyLogger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.login.loginndk.IWindLoginNdk
import com.selmetix.sky.login.loginndk.impl.CosmosRequestImpl
import com.selmetix.util.LiteCache
import com.blankj.utilcode.util.AppUtils
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object SkyInitApi {

    lateinit var context: Context

    lateinit var config: SkyInfo
    /**
     * Set at the start of init so that later calls return at once; nothing in this object clears
     * it.
     */
    var initialized = false
    /**
     * Becomes true only at the end of init, and only when config.isSecure(). While it is false,
     * buildHeaders skips headerProvider but still adds the session id keys.
     */
    var sessionHeaderEnabled = false
    var headerProvider: DataReporter? = null
    var logger: ISkyLogger? = null

    /**
     * If logger is null, stores a new ISkyLogger that relies only on the interface's default
     * members, so later calls return that same object.
     */
    @JvmStatic
    fun getSkyLogger() =
        logger ?: object : ISkyLogger {}.also {
            logger = it
        }

    /**
     * Also decides the first SkyState.connected value in init and whether LoginNdkInit raises the
     * native log level.
     */
    @JvmStatic
    fun isDebugMode() = AppGlobals.initialized || AppUtils.isAppDebug()

    // 统一构建请求头
    fun buildHeaders(url: String): Map<String, String> {
        // The reporter writes into the map first. The session id is then put under two keys, built
        // by removing every & from the literals, so those keys replace any same-named entries the
        // reporter added.
        val headers = HashMap<String, String>()

        // 1. 注入外部 DataReporter 数据
        if (sessionHeaderEnabled) {
            val reporter = headerProvider
            if (reporter != null) {
                reporter.report(headers, url)
            }
        }

        // 2. 注入当前内存中的 Session ID
        val sessionId = SkyProcessor.Holder.INSTANCE.getLoginKey()

        // 兼容旧版 key
        headers.put("w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&".toRegex(), ""), sessionId.toString() + "")

        // 新版 key
        headers.put("w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&".toRegex(), ""), sessionId.toString() + "")

        return headers
    }

    fun init(context: Context, config: SkyInfo) {

        // A second call does nothing, even with a different context or config. The flag is set
        // before any work, so if setup fails partway, a retry will not run it again.
        if (initialized) {
            return
        }
        initialized = true
        SkyInitApi.context = context

        SkyInitApi.config = config

        SkyState.connected = isDebugMode()

        ActivityLifecycle.instance
            .addCallback(EnvironmentChecks.lifecycleCallback)
        if (config.isEnabledFlag()) {
            EngineFlags.longConnectionClosed = true
        }
        val skyThreadController = SkyProcessor.Holder.INSTANCE

        val conn = SkyConnection.SingletonHolder.INSTANCE
        conn.connected = true
        // Records a starting value (-1 offline, 0 online) before the change listener is
        // registered, so the tracker has a baseline for the first change.
        if (!NetworkUtils.isConnected()) {
            conn.statusTracker.lastNetStatus = -1
        } else {
            conn.statusTracker.lastNetStatus = 0
        }
        // 监听网络状态变化
        NetworkUtils.registerNetworkStatusChangedListener(conn.networkCallback)

        // 注册 SkyLogger 缓存
        LogManager.registerCache("SkyLogCache", SkyLogger)

        // 如果有的话，加载本地缓存的 Tag
        SiteManager.currentTag =
            PrefsHelper.getInstance().prefs.getInt("sky_tag", 0)

        // 如果有缓存数据 (LiteCache)，先加载
        val cacheJson: String? = LiteCache.getCache("login_auth_data")
        // Restores the saved AuthData into the processor and its login session before the native
        // login library starts. If there is no cache entry or parsing returns null, both are left
        // unchanged.
        if (cacheJson != null) {
            // 解析JSON字符串为AuthData对象
            val authData = JsonUtils.fromJson(cacheJson, AuthData::class.java)
            if (authData != null) {
                SkyProcessor.Holder.INSTANCE.parseOtherInfo(authData)
                SkyProcessor.Holder.INSTANCE.loginController.session.authData = authData
            }
        }
        val scheduler = LauncherScheduler
        LoginNdkInit().init()

        val callback = KickOutAlertListener()
        conn.addListener(callback)

        // 为请求注入 Session 参数
        val paramsConfig = AppConfig.Options.INSTANCE
        // A new instance is created here, so contains depends on equals to find an earlier one.
        // The check and the add happen under the lock on the providers list.
        val provider = SessionHeaderProvider()
        val interceptor = paramsConfig.interceptor
        synchronized(interceptor.providers) {
            if (!interceptor.providers.contains(provider)) {
                interceptor.providers.add(provider)
            }
        }

        // Site discovery runs only for a production tag with a debug config. RecommendSiteTask2 is
        // scheduled now if its level is no higher than the scheduler's current level; otherwise it
        // is parked in lazyWorkerMap under its tag. For example, a worker at level 2 with
        // currentLevel 1 is parked.
        if (SiteManager.isProductionTag) {
            val s = SkyInitApi.config
            if (s.isDebug()){
                val worker = RecommendSiteTask2()
                val state = WorkerState(worker)
                if (state.level <= scheduler.currentLevel) {
                    scheduler.schedule(state)
                } else {
                    scheduler.lazyWorkerMap.put(state.tag, state)
                }
                // 获取服务器列表
                skyThreadController.runOnSkyThread(SiteFetcher.INSTANCE)
            }

        }
        // Posted in every case, after any production-only site work has been queued on the same
        // Sky thread.
        skyThreadController.ensureThread().post(Ipv6CheckTask)

        // 初始化
        SkyClientWrapper.initWrapper()

        // 开启 Session 头注入
        if (config.isSecure()) {
            // Until this point, interceptor requests carry only the session keys; after it,
            // headerProvider can add entries too.
            sessionHeaderEnabled = true
        }
    }

    /**
     * Returns true only for a non-empty URL, a ready SkyProcessor, and a host that matches an
     * active server key or one of its addresses, ignoring case.
     */
    fun shouldAddSession(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            Logger.log(
                "SkySecurity",
                "intercept url 为空"
            )
            return false
        }
        if (!SkyProcessor.isReady()) {
            Logger.log(
                "SkySecurity",
                "未登录，不添加Session url = " + url
            )
            return false
        }
        val urlHost = hostOfUrl(url)
        // hostOfUrl gives null for a URL that fails to parse or has no host, such as a relative
        // path, and such URLs are refused.
        if (TextUtils.isEmpty(urlHost)) {
            Logger.log(
                "SkySecurity",
                "serverList未包含连接,不添加Session url = " + url
            )
            return false
        }
        val serverList =
                ServerListManager.getInstance()
                    .activeAddresses
        for ((key, list) in serverList) for (value in list.split(",")) {
            //处理  域名 + : +端口的情况
            var host = value
            if (host != null && host.contains(":")) {
                val values: Array<String> =
                    host.split(":").toTypedArray()
                if (values.size > 1) {
                    if (values[0].contains("http")) {
                        host = values[1]
                    } else {
                        host = values[0]
                    }
                }
            }
            // url 的域名与该域名一致则进行Session 的添加
            if (urlHost.equals(key!!.trim(), true) ||
                (host != null && urlHost.equals(host.trim().trim('/'), true))) {
                Logger.log(
                    "SkySecurity",
                    "serverList包含链接,添加Session url = " + url
                )
                return true
            }
        }
        Logger.log(
            "SkySecurity",
            "serverList未包含连接,不添加Session url = " + url
        )
        return false
    }

    /**
     * Any exception while parsing becomes null, which shouldAddSession treats as no match.
     */
    private fun hostOfUrl(url: String): String? {
        return try {
            Uri.parse(url.trim()).host
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Has tag loginNdkInit and level 1, but init calls it directly rather than through the
     * scheduler. In debug mode it sets native log level 4 before WindLoginInit receives the
     * request, Cosmos and log callbacks.
     */
    class LoginNdkInit() : TagLevel("loginNdkInit", 1) {

        fun init() {

            if (isDebugMode()) {
                IWindLoginNdk.SetLogLevel(4)
            }
            IWindLoginNdk.WindLoginInit(
                NdkCallbacks.skyRequest, CosmosRequestImpl(),
                NdkCallbacks.logCallback
            )

        }
    }

    /**
     * KickOutAlertPush is the imported alias of app.sky.login.LoginStatusListener. On status 0
     * this listener resets the subscription in the background at once and subscribes again after 5
     * s. On login response 0 it only schedules the 5 s subscribe, without a reset.
     */
    class KickOutAlertListener : LoginStatusListener {
        override fun onSkyStatusChange(state: Int, msg: String?) {
            /**
             * 启动订阅 踢人通知
             */
            if (state == 0) {

                LogUtil.logDebug("LOGIN_STATUS_PUSH", "subscribeKickOutAlert ")
                ThreadHelper.runInBackgroundSilently(
                    ResetSubscriptionTask(
                        KickOutAlertPush.instance
                    )
                )
                ThreadUtils.executeByCpuWithDelay(
                    RunnableTask(SubscribeTask(KickOutAlertPush.instance)), 5L, TimeUnit.SECONDS
                )
            }
        }

        override fun onSkyLoginResp(respCode: Int) {
            if (respCode == 0) {
                LogUtil.logDebug("LOGIN_STATUS_PUSH", "subscribeKickOutAlert ")
                ThreadUtils.executeByCpuWithDelay(
                    RunnableTask(SubscribeTask(KickOutAlertPush.instance)), 5L, TimeUnit.SECONDS
                )

            }
        }

    }

    /**
     * Returns an empty map, not null, for URLs that are not eligible, so those requests go out
     * without session keys.
     */
    class SessionHeaderProvider : ParamsProvider {
        override fun getParamsForUrl(url: String): Map<String, String> {
            if (shouldAddSession(url)) {
                return buildHeaders(url)
            }
            return HashMap<String, String>()
        }
    }
}
