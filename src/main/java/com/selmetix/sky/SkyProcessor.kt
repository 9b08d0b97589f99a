/*
 * Coordinates one SkyClient connection for the app: it creates and tears down the client, sends
 * packets through it, and runs reconnect and timeout work on a dedicated HandlerThread whose
 * Handler lives in handler. sendMessage is the main path out. It guards each call with a
 * per-call-site circuit breaker, and it either posts the request on a ready client or parks it in
 * pendingRequests until cancelRequest expires it after 6 s. When the session is down, awakeConnect
 * queues awakeRunnable, which tries a silent login through loginController under that controller's
 * lock. EngineListener callbacks from the client are forwarded as tasks to the UI thread or the
 * sky thread. Status changes go out as intents through SkyConnection.
 */
package com.selmetix.sky

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.annotation.MainThread
import app.debug.DebugFlags
import app.globals.AppGlobals
import app.sky2.KickedOutTask
import app.sky2.LoginParamsFiller
import app.sky2.LoginResultTask
import app.sky2.LooperLoopTask
import app.sky2.RemoveIdsTask
import app.sky2.SessionExpiredTask
import app.sky2.SessionLogoutTask
import app.sky2.SkyConnection
import app.sky2.SpeedLoginFiller
import app.sky2.ValueHolder
import app.sky2.WillExpireTask
import app.sky.callback.SkyErrorListener
import app.core.sky.login.DeviceIdCache
import app.login3.LoginLogger
import app.login3.LoginManager
import app.login3.SessionBeginTask
import app.login3.SessionLogTask
import sky.login.meta.PhoneLoginMeta
import sky.login.meta.VisaLoginMeta
import app.measure.TableMarker
import app.protocol.codec.SkyPacket
import sky.client.CallRateLimiter
import sky.client.KeepAliveManager
import sky.client.PendingRequest
import sky.client.RequestTracker
import sky.client.SkyClient
import sky.client.SkyClientManager
import sky.client.SkyHost
import sky.client.SkyInfo
import host.EngineListener
import host.ReplyToken
import app.util2.ThreadHelper
import app.core.util.state.ActivityStateUtil
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.data.SkyRequestMessage
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.iface.ISkyPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import com.selmetix.sky.utils.NumberUtils
import com.selmetix.sky.utils.Threading
import java.util.Locale
import java.util.UUID
import java.util.Vector

class SkyProcessor : EngineListener, TableMarker {
    /**
     * Filled from the Level entry of AuthData.otherInfo by parseOtherInfo, and set to -1 when that
     * data is null.
     */
    @JvmField
    var level = 0
    /**
     * Filled from the InitState entry by parseOtherInfo, and set to -1 when the auth data is null.
     */
    @JvmField
    var initState = 0
    /**
     * Phone parsed from the InitPhone entry of otherInfo; it becomes an empty string when the auth
     * data is null.
     */
    @JvmField
    var initPhone: String? = null
    /**
     * Mail parsed from the InitMail entry of otherInfo; it becomes an empty string when the auth
     * data is null.
     */
    @JvmField
    var initMail: String? = null
    /**
     * The current client. createSession replaces it, and onSendResult ignores callbacks from any
     * other client instance.
     */
    @JvmField
    var session: SkyClient? = null
    /**
     * Bound to handlerThread's looper by startThread, which the init block calls before any later
     * property initializer runs.
     */
    lateinit var handler: Handler
    /**
     * Can die and be replaced: ensureThread and awakeConnect call startThread again when it is no
     * longer alive.
     */
    lateinit var handlerThread: HandlerThread
    /**
     * Used only as the lock that serializes restarts of handlerThread.
     */
    @JvmField
    val threading = Threading()
    @JvmField
    val listeners: MutableList<EngineListener> = mutableListOf<EngineListener>()
    /**
     * elapsedRealtime of the last silent login attempt, read by awakeRunnable for its 200 ms
     * throttle.
     */
    @JvmField
    var lastAwakeTime: Long = 0

    // Silent background re-login, throttled to one attempt per 200 ms while the network is up.
    @JvmField
    val awakeRunnable: Runnable = object : Runnable {
        // Runs on the sky thread. The outer test is cheap; the inner one repeats the
        // loggedIn/loginPending check under the controller's lock because the state may change
        // between the two.
        override fun run() {
            if (!this@SkyProcessor.isSessionOpen &&
                 SystemClock.elapsedRealtime() - this@SkyProcessor.lastAwakeTime >= 200L &&
                 NetworkUtils.isConnected()
            ) {
                // Nothing is tried unless the user was logged in before or a login is still
                // pending.
                val controller = this@SkyProcessor.loginController
                if (controller.loggedIn || controller.loginPending) {
                    this@SkyProcessor.lastAwakeTime = SystemClock.elapsedRealtime()
                    // Before a new client is built, the old client's queued requests are moved
                    // into the processor's map so that they can still be answered or expired.
                    flushPending(this@SkyProcessor)
                    val loginManager = this@SkyProcessor.loginController
                    var loginResult = 0
                    synchronized(loginManager) {
                        run login@{
                            // loginResult -1 stands for no attempt. It is negative, so neither
                            // branch after the lock acts on it.
                            if (!loginManager.loggedIn && !loginManager.loginPending) {
                                loginResult = -1
                                return@login
                            }
                            val logger = LoginLogger
                            logger.beginAsync("后台静默登录autoLogin", 4)
                            // An offline-only login with stored login meta is turned straight into
                            // a full account login with that meta.
                            if (loginManager.loginPending && !loginManager.loggedIn &&
                                 loginManager.session.loginMeta != null
                            ) {
                                logger.addMessage("后台静默登录: 由离线登录后触发账号登录")
                                val skyClient = loginManager.createSkyClient2()
                                val loginInfo = loginManager.session.loginMeta!!
                                loginResult = loginManager.safeLogin(skyClient, loginInfo, null)
                                logger.addMessage("静默登录结果: " + (loginResult == 0))
                                logger.endAsync("后台静默登录autoLogin", 4)
                                return@login
                            }
                            // With a saved session id, session login is tried first. Any result
                            // other than -2, 100020 or 0 falls through to a one-shot account
                            // login.
                            if (loginManager.session.sessionId != null) {
                                val rt = loginManager.autoSessionLogin(loginManager.createSkyClient2())
                                // -2 ends the attempt. Being negative, it triggers no progress
                                // callback below.
                                if (rt == -2) {
                                    logger.addMessage("静默登录结果: false")
                                    logger.endAsync("后台静默登录autoLogin", 4)
                                    loginResult = rt
                                    return@login
                                }
                                // 100020 ends the attempt without an account login. Because it is
                                // positive, the code after the lock reports it through
                                // onProgress(2, 100020).
                                if (rt == 100020) {
                                    logger.addMessage("静默登录结果: false, session 为被踢出状态")
                                    logger.endAsync("后台静默登录autoLogin", 4)
                                    loginResult = 100020
                                    return@login
                                }
                                // On success loginResult stays 0, so the code after the lock
                                // removes any further queued copies of this runnable.
                                if (rt == 0) {
                                    logger.addMessage("静默登录结果: true")
                                    logger.endAsync("后台静默登录autoLogin", 4)
                                    return@login
                                }
                            }
                            logger.addMessage("后台静默登录: session登录失败后触发账号登录")
                            loginResult = loginManager.autoLoginOnce(loginManager.createSkyClient2())
                            logger.addMessage("静默登录结果: " + (loginResult == 0))
                            logger.endAsync("后台静默登录autoLogin", 4)
                        }
                    }
                    // 0 means logged in, a positive value is a server code shown to the user, and
                    // a negative value is silently dropped until the next awakeConnect.
                    if (loginResult == 0) {
                        // Removes any copies still queued on the handler, so a second silent login
                        // does not follow a successful one.
                        this@SkyProcessor.handler.removeCallbacks(this)
                    } else if (loginResult > 0) {
                        this@SkyProcessor.onProgress(2, loginResult)
                    }
                }
            }
        }
    }

    /**
     * Requests waiting for an answer or a timeout, keyed by serial number. Every access happens
     * inside synchronized(pendingRequests).
     */
    @JvmField
    val pendingRequests = HashMap<Int, PendingRequest>()
    @JvmField
    val config: SkyInfo = SkyInitApi.config

    /**
     * Property initializers and init blocks run in declaration order. The thread therefore exists
     * before loginController, netMonitor and rateLimiter receive this.
     */
    init {
        startThread()
    }

    /**
     * Owns the login state and the stored session data that getAuthData, userName and getLoginKey
     * read.
     */
    @JvmField
    val loginController: LoginManager = LoginManager(this)
    @JvmField
    val netMonitor: SkyClientManager = SkyClientManager(this)
    /**
     * Given to every new client as requestCache by createSession. sendMessage also reads and
     * updates its counters for the burst warning.
     */
    @JvmField
    val rateLimiter: KeepAliveManager = KeepAliveManager(SkyHostImpl(this))

    class SkyHostImpl(@JvmField val processor: SkyProcessor) : SkyHost

    /**
     * The singleton is built the first time Holder is touched, and that construction starts the
     * sky thread.
     */
    object Holder {
        @JvmField
        var INSTANCE: SkyProcessor = SkyProcessor()
    }

    enum class LoginState {
        LOGIN_STATE_NONE, LOGIN_STATE_ANONYMOUS, LOGIN_STATE_INSTITUTIONAL, LOGIN_STATE_NO_PHONE, LOGIN_STATE_PHONE
    }

    companion object {
        /**
         * Goes through ensureThread, so the returned Handler is always backed by a live looper.
         */
        @JvmStatic
        fun getSkyHandler(): Handler {
            return Holder.INSTANCE.ensureThread()
        }

        /**
         * True only when the awake switch is on and auth data from a login exists.
         */
        @JvmStatic
        fun isReady(): Boolean {
            return Holder.INSTANCE.loginController.isAwakeSwitchOn() && Holder.INSTANCE.getAuthData() != null
        }

        // Moves the client's queued requests into the pending map and drops them after 6 s.
        @JvmStatic
        fun flushPending(processor: SkyProcessor) {
            val client = processor.session
            if (client != null) {
                // Requests are keyed by serial, which sendMessage sets to the serial number. A
                // duplicate id overwrites the earlier entry. The removal task is posted even for
                // an empty list.
                val list = Vector(client.pendingRequests)
                // The snapshot is copied before the lock is taken, so the client's own vector is
                // not held while the map is updated.
                synchronized(processor.pendingRequests) {
                    val idsToRemove = ArrayList<Int>()
                    for (request in list) {
                        idsToRemove.add(request.serial)
                        processor.pendingRequests.put(request.serial, request)
                    }

                    processor.handler.postDelayed(
                        RemoveIdsTask(processor, idsToRemove),
                        6000L
                    )
                }
                // Clearing the client's list afterwards means each request is tracked in exactly
                // one place.
                client.clearPending()
            }
        }
    }

    /**
     * Runs the task inline when the caller is already on the sky looper, which keeps the order of
     * work on that thread. Otherwise the task is posted to the end of the queue.
     */
    fun runOnSkyThread(runnable: Runnable) {
        val ensureThread = this.ensureThread()
        if (Looper.myLooper() == ensureThread.looper) {
            runnable.run()
        } else {
            ensureThread.post(runnable)
        }
    }

    /**
     * A request that has already been removed, for example by an answer, is ignored. Otherwise its
     * callback receives -9999 and the serial.
     */
    fun cancelRequest(i: Int) {
        synchronized(this.pendingRequests) {
            val request = this.pendingRequests.remove(i)
            request?.notifyError(-9999, i)
        }
    }

    /**
     * Returns -1 for an empty account or password. Otherwise it returns the result of safeLogin on
     * a freshly created client.
     */
    @Deprecated("")
    fun loginByAccount(account: String, password: String, remember: Boolean): Int {
        ThreadHelper.runOnLoop(SessionBeginTask(4, "登录界面, 账号登录"))
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // Unschedules the silent login so that it cannot race this explicit one.
            handler.removeCallbacks(this.awakeRunnable)
            val current = sky.login.meta.LoginState()
            current.updatePhoneMeta(LoginParamsFiller(remember, account, password))
            // createSession closes any existing client first, so this login always runs on a new
            // connection.
            val loginResult = this.loginController.safeLogin(this.createSession(), current, null)
            LoginLogger.endAsync("登录界面, 账号登录", 4)
            return loginResult
        }
        val message = "密码为空=" + TextUtils.isEmpty(account) + "或账号为空=" + TextUtils.isEmpty(password)
        val currentTime = SystemClock.elapsedRealtime()
        ThreadHelper.runOnLoop(SessionLogTask(currentTime, message))
        LoginLogger.endAsync("登录界面, 账号登录", 4)
        return -1
    }

    /**
     * Broadcasts a SKY network status inside the app's own package. RET_MSG is always sent as
     * null.
     */
    fun sendNetStatus(status: Int, finalStatus: String?) {
        val intent = Intent()
        intent.action = "wind.android.net.NETSTATUS_CHANGE"
        intent.setPackage(SkyInitApi.context.packageName)
        intent.putExtra("NET_TYPE", "SKY")
        intent.putExtra("STATUS", status)
        intent.putExtra("RET_MSG", null as String?)
        SkyConnection.SingletonHolder.INSTANCE.dispatchIntent(intent)
    }

    /**
     * Same broadcast as sendNetStatus, marked as a first login. AUTO_LOGIN is added only when the
     * login meta was remembered.
     */
    fun sendLoginStatus(status: Int, current: sky.login.meta.LoginState?) {
        val intent = Intent()
        intent.action = "wind.android.net.NETSTATUS_CHANGE"
        intent.setPackage(SkyInitApi.context.packageName)
        intent.putExtra("NET_TYPE", "SKY")
        intent.putExtra("STATUS", status)
        intent.putExtra("FIRST_LOGIN", true)
        if (current != null && current.meta.remembered) {
            intent.putExtra("AUTO_LOGIN", true)
        }
        SkyConnection.SingletonHolder.INSTANCE.dispatchIntent(intent)
    }

    /**
     * Synchronous counterpart of sendMessage, with no circuit breaker or serial tracking. It
     * returns null when there is no client.
     */
    fun createMessage(packet: SkyPacket, flag: Int): SkyMessage? {
        val client = session
        client ?: return null
        val appClass = packet.appClass
        val cmdId = packet.commandId
        // Message id example: appClass 3 and cmdId 5 give (3 shl 20) + 5 = 3145733.
        return client.sendSync(SkyRequestMessage((appClass shl 20) + cmdId, cmdId, packet.body, packet.skylog), flag.toLong(), false)
    }

    /**
     * Splits otherInfo on '|' or ';' into key=value pieces. For example,
     * "InitState=2|Level=3;InitPhone=138" gives initState 2, level 3 and initPhone "138".
     */
    fun parseOtherInfo(data: AuthData?) {
        if (data != null) {
            try {
                if (!TextUtils.isEmpty(data.otherInfo)) {
                    // The value is taken by cutting the key's length from the front, so each piece
                    // must start with its key. Any exception is caught below and leaves the fields
                    // parsed so far.
                    val information = data.otherInfo.split("[\\|;]".toRegex()).toTypedArray()
                    information.forEach {
                        val str = it
                        if (str.contains("InitState")) {
                            initState = NumberUtils.valueOfInt(str.substring("InitState=".length))
                        }
                        if (str.contains("Level")) {
                            level = NumberUtils.valueOfInt(str.substring("Level=".length))
                        }
                        if (str.contains("InitPhone")) {
                            this.initPhone = str.substring("InitPhone=".length)
                        }
                        if (str.contains("InitMail")) {
                            this.initMail = str.substring("InitMail=".length)
                        }
                        if (str.contains("TerminalType")) {
                            str.substring("TerminalType=".length)
                        }
                    }
                    if (this.level != 0) {
                        val state = this.initState
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A null AuthData resets every field to its sentinel: -1 for the numbers and an empty
            // string for the texts.
            this.initState = -1
            this.level = -1
            this.initPhone = ""
            this.initMail = ""
        }
    }

    /**
     * Does nothing without a client. The session field keeps the closed client until createSession
     * replaces it.
     */
    fun terminateSession() {
        val client = session
        if (client != null) {
            // Detaches the listener first, so this processor no longer receives callbacks from the
            // client being closed.
            client.listener = null
            client.close()
            // Every IProxySkyPlugin registered in the shared plugin set is told to terminate
            // together with the connection.
            val pluginsByIface = SkyPluginSet.getInstance().pluginsByType.get("IProxySkyPlugin")
            if (pluginsByIface != null) {
                // The plugins are copied under the set's lock, so terminate() runs without holding
                // that lock.
                val snapshot = ArrayList<ISkyPlugin>()
                synchronized(pluginsByIface) { snapshot.addAll(pluginsByIface) }
                // Each terminate is wrapped in runCatching, so one plugin that throws does not
                // stop the rest.
                val result = ArrayList<Result<Unit>>(snapshot.size)
                snapshot.forEach {
                    result.add(
                        runCatching {
                            (it as IProxySkyPlugin).terminate()
                        }
                    )
                }
            }
            // Resets the last known status so that the next status report is not treated as
            // unchanged.
            SkyConnection.SingletonHolder.INSTANCE.statusTracker.lastSkyStatus = -1
        }
    }

    override fun onConnected() {
    }

    /**
     * Reports status -1003 through the same network status broadcast.
     */
    fun notifyDisconnected() {
        this.sendNetStatus(-1003, null)
    }

    /**
     * Has side effects. An inactive app clears the shared network type, and a closed session
     * starts a reconnect. The returned value is the state before any reconnect.
     */
    val isAvailable: Boolean
        get() {
            if (!ActivityStateUtil.isActive()) {
                SkyConnection.SingletonHolder.INSTANCE.networkType = null
                return false
            }
            val open = this.isSessionOpen
            if (!open) {
                this.awakeConnect()
            }
            return open
        }

    /**
     * Callbacks from a stale client are dropped. For the current client, SessionExpiredTask runs
     * on the sky thread.
     */
    @MainThread
    override fun onSendResult(client: SkyClient?, code: Int) {
        if (client !== this.session) {
            return
        }
        this.runOnSkyThread(SessionExpiredTask(this))
    }

    /**
     * Open means that a client exists and that client reports isReady().
     */
    val isSessionOpen: Boolean
        get() {
            val client = this.session
            return client != null && client.isReady()
        }

    /**
     * Schedules a silent login only when no login is running, the awake switch is on and the
     * session is closed.
     */
    fun awakeConnect() {
        val logger: Logger = Logger.INSTANCE
        Logger.log(
            "sky_connect",
            "awakeConnect : awakeSwitch = " +
                this.loginController.isAwakeSwitchOn() +
                " isSafeLogging = " +
                this.loginController.isLoginRunning()
        )
        if (!this.loginController.isLoginRunning() &&
             this.loginController.isAwakeSwitchOn() &&
             !this.isSessionOpen
        ) {
            Logger.log("sky_connect", "connectSky")
            synchronized(this.threading) {
                // Restarts a dead sky thread before posting to it, under the same lock that
                // ensureThread uses.
                if (!this.handlerThread.isAlive()) {
                    this.handlerThread.quitSafely()
                    this.startThread()
                }
            }

            // Removing the runnable before posting it again keeps at most one copy in the queue.
            // Posting at the front makes it run ahead of other queued work.
            this.handler.removeCallbacks(this.awakeRunnable)
            this.handler.postAtFrontOfQueue(this.awakeRunnable)
        }
    }

    /**
     * A Visa-style meta is changed in place into speed-login parameters. Other meta types are left
     * as they are.
     */
    fun attachLoginInfo(current: sky.login.meta.LoginState) {
        if (current.meta is VisaLoginMeta) {
            val meta = current.getMeta(VisaLoginMeta::class.java) ?: return
            current.updatePhoneMeta(SpeedLoginFiller(meta))
        }
    }

    /**
     * Synchronized, so two callers cannot each install a client. The old client is always closed
     * before the new one is created.
     */
    @Synchronized
    fun createSession(): SkyClient {
        this.terminateSession()
        val client = SkyClient("SKY")
        this.session = client
        // Every client shares the processor's KeepAliveManager.
        client.requestCache = this.rateLimiter
        client.addPlugins(
            SkyPluginSet.getInstance().getSkyMsgHandlerPlugins("SKY")
        )
        val current = this.session!!
        // The client reports its events back to this processor, which filters them by the identity
        // of session.
        current.listener = this
        return current
    }

    /**
     * 0 when there is no auth data.
     */
    val accountId: Int
        get() {
            return if (this.getAuthData() == null) 0 else this.getAuthData()!!.AccountID
        }

    /**
     * Empty when auth data is missing or its login name is null or empty.
     */
    val loginName: String
        get() {
            if (this.getAuthData() == null) {
                return ""
            }
            val name = this.getAuthData()!!.loginName
            return if (!TextUtils.isEmpty(name)) name else ""
        }

    fun getAuthData(): AuthData? {
        return this.loginController.session.authData
    }

    /**
     * A phone number from phone login meta comes first. Otherwise the auth data's UserName is
     * returned, which may be null. Without either, the result is empty.
     */
    val userName: String?
        get() {
            val loginInfo = this.loginController.session.loginMeta
            if (loginInfo != null) {
                val meta = loginInfo.meta
                if (meta is PhoneLoginMeta) {
                    return meta.phone
                }
            }

            val data = getAuthData()
            if (data != null) {
                return data.UserName
            }
            return ""
        }

    /**
     * An empty string stands in for both missing auth data and a null mobile.
     */
    val mobile2: String
        get() {
            return if (getAuthData() == null) "" else getAuthData()!!.getMobile() ?: ""
        }

    /**
     * Created on first use and stored in DeviceIdCache, so later calls return the same id.
     */
    val deviceUuid: String
        get() {
            var uuid = DeviceIdCache.uuid
            if (uuid == null) {
                uuid = UUID.randomUUID().toString()
                DeviceIdCache.uuid = uuid
            }
            return uuid
        }

    /**
     * The logout handling runs on the UI thread.
     */
    override fun onToken(token: ReplyToken) {
        ThreadUtils.runOnUiThread(SessionLogoutTask(this, token))
    }

    /**
     * Captures the current client at call time, so the UI task receives the client that was active
     * when the progress was reported.
     */
    @MainThread
    override fun onProgress(type: Int, progress: Int) {
        val client = this.session
        ThreadUtils.runOnUiThread(KickedOutTask(this, type, progress, client))
    }

    /**
     * Called before most posts. It guarantees that handler is bound to a live thread, restarting
     * it under the threading lock if needed.
     */
    fun ensureThread(): Handler {
        synchronized(this.threading) {
            if (!this.handlerThread.isAlive()) {
                this.handlerThread.quitSafely()
                this.startThread()
            }
        }

        return this.handler
    }

    /**
     * The live client's session key comes first, then the saved session id, then an empty string.
     */
    fun getLoginKey(): String {
        val client = this.session
        val key =
            (
                (if (client == null) null else client.sessionKey)
                    ?: this.loginController.session.sessionId
            )
        return key ?: ""
    }

    /**
     * Only closed requests are parked, each with a LoginResultTask that runs 3 s later on the sky
     * thread.
     */
    override fun onSubscribeResults(list: List<PendingRequest>) {
        for (request in list) {
            if (request.closed) {
                synchronized(this.pendingRequests) {
                    this.pendingRequests.put(request.serial, request)
                }
                this.handler.postDelayed(LoginResultTask(this, request), 3000L)
            }
        }
    }

    /**
     * Hands the client to WillExpireTask on the UI thread.
     */
    override fun onResult(client: SkyClient?) {
        ThreadUtils.runOnUiThread(WillExpireTask(this, client))
    }

    /**
     * A positive userId from the live client comes first, then the auth data's UserID. -1 means
     * neither is available.
     */
    val userIdOrDefault: Int
        get() {
            val client = this.session
            if (client != null) {
                val rt = client.userId
                if (rt > 0) {
                    return rt
                }
            }

            val authData = this.loginController.session.authData
            return if (authData == null) -1 else authData.UserID
        }

    /**
     * Creates and starts a new thread and replaces handler. Callers serialize this through the
     * threading lock.
     */
    fun startThread() {
        this.handlerThread = HandlerThread("SkyProcessor", -19)
        this.handlerThread.start()
        // LooperLoopTask is queued first on the new looper, before any work posted through
        // handler.
        Handler(this.handlerThread.looper).postAtFrontOfQueue(LooperLoopTask.INSTANCE)
        handler = Handler(this.handlerThread.looper)
    }

    /**
     * Like runOnSkyThread, but when called from another thread the task goes ahead of work already
     * queued.
     */
    fun postFrontOfQueue(runnable: Runnable) {
        val ensureThread = this.ensureThread()
        if (Looper.myLooper() == ensureThread.looper) {
            runnable.run()
        } else {
            ensureThread.postAtFrontOfQueue(runnable)
        }
    }

    /**
     * Returns the allocated serial on success. It returns -1 for no packet, switch off or no
     * client, and -100011 when the circuit breaker trips. The last two are also reported to a
     * SkyErrorListener callback.
     */
    fun sendMessage(packet: SkyPacket?, setVersion: Boolean, cmdVersion: Int, dirOid: Int): Int {
        var allowed = true
        if (packet == null) {
            return -1
        }
        val client = session
        // Without the awake switch or a client, nothing is queued. The error goes straight to the
        // packet's listener.
        if (!this.loginController.isAwakeSwitchOn() || client == null) {
            val receive = packet.receive
            if (receive is SkyErrorListener) {
                receive.onSkyError(-1, 0)
            }
            return -1
        }
        val appClass = packet.appClass
        val cmdId = packet.commandId
        val skylog: ValueHolder? = packet.skylog
        val requestKey = StringBuilder().append(appClass).append("-").append(cmdId).append("-")
            .append(if (skylog != null) skylog.value else "").toString()
        // The circuit-breaker key is the request plus the first eight frames of the calling stack.
        val stringBuilder = StringBuilder()
        stringBuilder.append(requestKey)
        var framesLeft = 8
        for (stackTraceElement in Thread.currentThread().stackTrace) {
            if (framesLeft > 0) {
                stringBuilder.append("\n")
                stringBuilder.append(stackTraceElement.className + "." + stackTraceElement.methodName)
            }
            framesLeft--
        }

        // The same request sent from different call sites gets separate keys, so only the call
        // site that repeats too often is cut off.
        if (CallRateLimiter.isRateLimited(stringBuilder.toString(), 30)) {
            Logger.log(
                "sky_connect",
                "sky postMessage: 调用熔断 " + Log.getStackTraceString(Throwable(requestKey + "请求被熔断"))
            )
            allowed = false
        } else {
            val name = Thread.currentThread().name
            val lowerName = name.lowercase(Locale.ROOT)
            // A thread whose name contains "speed" is only logged, with a full stack trace in
            // debug mode. The request still goes through.
            if (lowerName.contains("speed")) {
                if (SkyInitApi.isDebugMode()) {
                    val message = StringBuilder().append("sky postMessage: 被不安全线程调用 >>> ")
                        .append(requestKey)
                        .append("\n")
                        .append(Log.getStackTraceString(Throwable(Thread.currentThread().name)))
                        .toString()
                    Logger.log("sky_connect", message)
                } else {
                    Logger.log("sky_connect", "sky postMessage: 被不安全线程调用 >>> " + requestKey)
                }
            }
        }

        // Blocked requests take no serial number and are never queued.
        if (!allowed) {
            val receive = packet.receive
            if (receive is SkyErrorListener) {
                receive.onSkyError(-100011, 0)
            }
            return -100011
        }
        // The serial is taken before the ready check, so parked requests and posted requests share
        // one numbering.
        val serialNum = client.allocSerialNum(true)
        // The message id carries the app class in the bits above the command id.
        val messageId = (appClass shl 20) + cmdId
        val message: SkyMessage = SkyRequestMessage(messageId, cmdId, packet.body, packet.skylog)
        if (setVersion) {
            message.getHeader().setCmdVersion(cmdVersion)
        }
        // The packet's receive listener becomes the callback that cancelRequest or the response
        // path will notify.
        val req = PendingRequest(messageId, message)
        req.responded = true
        req.callback = packet.receive
        req.serial = serialNum
        req.closed = true
        req.mockValue = packet.mockKey
        // While disconnected, the request is parked, a reconnect is started, and the request
        // expires with -9999 after 6 s unless something removes it first.
        if (!client.isReady()) {
            this.awakeConnect()
            synchronized(this.pendingRequests) {
                this.pendingRequests.put(serialNum, req)
            }
            this.handler.postDelayed({ this.cancelRequest(serialNum) }, 6000L)
        } else {
            // Added to the client's list before posting, so flushPending can move it out if the
            // connection drops.
            client.pendingRequests.addElement(req)
            client.postRequest(message, req.responded, dirOid, serialNum)
            val cache = this.rateLimiter
            val tracker = cache.tracker
            // Wall-clock time, compared against the tracker's timeout window, which is also kept
            // in milliseconds.
            val callTime = System.currentTimeMillis()
            val timeoutTask = tracker.timeoutTask
            var isConcurrent = false
            // Records the serial only if a timeout window is active and callTime falls in
            // [startTime, startTime + timeoutMillis).
            if (timeoutTask.scheduled) {
                val start = timeoutTask.startTime
                if (callTime < timeoutTask.timeoutMillis + start && start <= callTime) {
                    isConcurrent = true
                }
            }
            if (isConcurrent) {
                tracker.pendingRequests.add(
                    RequestTracker.PendingRequest(serialNum, callTime)
                )
            }
            // Burst warning: pendingCount is the baseline from the last check. For example, with a
            // baseline of 100, the 151st send gives a difference of 51 and triggers the check.
            cache.tickCount++
            if (cache.tickCount - cache.pendingCount > 50) {
                val elapsedTime = SystemClock.elapsedRealtime()
                // The warning fires only if those 50+ sends happened less than 5000 ms after the
                // last baseline. A toast is shown only when AppGlobals is initialized or debugging
                // is on.
                if (elapsedTime - cache.startTime < 5000L) {
                    Logger.log("sky_connect", "5秒内Sky请求超过50次")
                    if (AppGlobals.initialized || DebugFlags.isDebug()) {
                        ToastUtils.showLong("警告：Sky请求数5秒内超过50次")
                    }
                }
                // Resets both the baseline and the window, even when no warning was logged.
                cache.pendingCount = cache.tickCount
                cache.startTime = elapsedTime
            }
        }
        // Parked requests also return their serial, so callers can pass it to cancelRequest either
        // way.
        return serialNum
    }
}
