/*
 * Keeps a separate IM connection, a SkyClient named "IWIND", next to the main session, as a single
 * shared instance. sessionLogin either reuses the main client when its block counts as an NJ block
 * (isHeXiSite), or builds a new client from the main client's user and session and posts
 * mLoginTask on the given handler. mLoginTask tries one candidate block per run and reschedules
 * itself on the next block after a failure. Results go out through sendBroadcast, and threads
 * blocked in waitConnectResult are woken by clearWaitLock on success. postImMessage sends only
 * while the client is ready; otherwise it calls awakeConnection and reports an error to the
 * request's SkyErrorListener.
 */
package com.selmetix.sky

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.NonNull
import app.sky2.ServerListManager
import app.sky2.SkyConnection
import app.sky.callback.SkyErrorListener
import sky.client.PendingRequest
import sky.client.SkyClient
import sky.engine.tasks.EngineFlags
import sky.subscribe.SubscribeSession
import app.session.model.BlockGroup
import app.protocol.codec.SkyPacket
import app.sky.login.site.SiteManager
import app.sky.util.JsonUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.data.SkyRequestMessage
import com.selmetix.sky.api.engine.SkyEngine
import com.selmetix.sky.api.protocol.request.AlgorithmNegoRequest
import com.selmetix.sky.api.protocol.request.SkyLoginRequest
import com.selmetix.sky.api.protocol.response.AlgorithmNegoResponse
import com.selmetix.sky.api.protocol.response.SkyLoginResponse
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import com.selmetix.sky.utils.Assist
import com.selmetix.sky.utils.DesUtils
import com.selmetix.sky.utils.Threading
import app.helper.ActivityHelper
import java.util.Vector

class IWindSky private constructor() : IProxySkyPlugin {
    /**
     * Set by sessionLogin; mLoginTask runs and reschedules itself on this handler, so login
     * attempts run one after another on its thread.
     */
    private var mSkyHandler: Handler? = null // 所在线程
    private val mStatusListeners = Vector<StatusListener>()
    /**
     * Candidate blocks from getSkyServerBlockForIM, tried by mLoginTask in list order.
     */
    private var mAllNjBlocks: MutableList<SkyServerBlock>? = null // 所有重连的节点
    /**
     * Index of the next block to try; mLoginTask increments it before each attempt and resets it
     * to 0 on any final outcome, and sessionLogin also resets it.
     */
    private var reConnectionIndex = 0 // 当前重连的节点序号
    private var mSkyClient: SkyClient? = null // 独立SkyClient
    /**
     * Set by terminate and cleared by sessionLogin; while set, the next mLoginTask run broadcasts
     * -100 and stops.
     */
    private var isExit = false // 是否为退出的
    /**
     * True when the main client is reused; then terminate leaves the client open, awakeConnection
     * does nothing and isConnected asks SkyProcessor instead.
     */
    private var isHeXiSite = false
    /**
     * Monitor shared by waitConnectResult (wait) and clearWaitLock (notifyAll).
     */
    private val waitObj = Threading()// wait for connect

    /**
     * One run makes one attempt against one block; fields are copied to locals so the null checks
     * hold for the whole run.
     */
    private val mLoginTask = object : Runnable {
        override fun run() {
            val handler = mSkyHandler
            val skyClient = mSkyClient
            val allNjBlocks = mAllNjBlocks
            // Missing state or exit: report -100 and do not reschedule, which ends the retry loop.
            if (handler == null || skyClient == null || isExit || allNjBlocks == null) {
                sendBroadcast(-100, null)
                return
            }
            // Already connected: stop without any broadcast.
            if (skyClient.isReady) {
                return
            }
            // All blocks used up: with 3 blocks, after attempts at indices 0, 1 and 2 the index is
            // 3, so this run resets it to 0 and broadcasts -1; a later awakeConnection starts from
            // the first block again.
            if (reConnectionIndex >= allNjBlocks.size) {
                reConnectionIndex = 0
                sendBroadcast(-1, null)
                return
            }

            val currentBlock = allNjBlocks[reConnectionIndex]
            reConnectionIndex++
            Logger.log("iwind", "mLoginTask  reConnectionIndex=$reConnectionIndex, block=$currentBlock")
            skyClient.serverBlock = currentBlock

            // -1 表示需要换下一个节点重试
            val result = run login@{
                skyClient.copyConfig(skyClient)
                val i = skyClient.connectEngine()
                if (i != 0) {
                    Logger.log("iwind", "LoginTask mainConnect fail")
                    return@login -1
                }
                // Key negotiation runs only while the long connection is not closed; the key index
                // is the encode value as Int shifted right by one, so 6 gives getKey(3). Any
                // exception here leaves negoResult at -1, which closes the client and tries the
                // next block.
                if (!EngineFlags.longConnectionClosed) {
                    var negoResult = -1
                    val clientAlgo = AlgorithmNegoRequest()
                    val algoData = skyClient.sendSync(clientAlgo, (10 * 1000).toLong(), false)

                    if (algoData != null) {
                        val algoRsp = AlgorithmNegoResponse()
                        algoRsp.unSerialize(algoData.serializedData, algoData.length)
                        try {
                            val num = algoRsp.encode.toInt()
                            val ret = algoRsp.getKey(num shr 1)
                            skyClient.desUtils = DesUtils(ret)
                            skyClient.cipherKey = algoRsp.encode
                            negoResult = 0
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (negoResult != 0) {
                        //无法进行协商的情况
                        Logger.log("iwind", "LoginTask algorithmRequest fail")
                        skyClient.close()
                        return@login -1
                    }
                }

                val engine = skyClient.engine
                // If the engine is a SkyEngine and checkServer accepts the session key (returns
                // 0), the session is reused and no login request is sent; any other engine type
                // counts as -1 and falls through to the login request.
                val isSuccess = 0 == (if (engine is SkyEngine) engine.checkServer(skyClient.sessionKey) else -1)
                if (isSuccess) {
                    skyClient.running = true
                    skyClient.refreshSession()
                    clearWaitLock()
                    return@login 0
                }

                // Full login with the session key; on success the response's userId and
                // socketHandle are copied into the client.
                val clientLogin = SkyLoginRequest()
                clientLogin.setSession(skyClient.sessionKey)
                val loginData = skyClient.sendSync(clientLogin, 10000, false)

                if (loginData == null) {
                    Logger.log("iwind", "LoginTask mainSessionLogin response is null")
                    return@login -1
                }
                val loginRsp = SkyLoginResponse()
                if (!loginRsp.unSerialize(loginData.serializedData, loginData.length)) {
                    return@login -1
                }
                val retCode = loginRsp.retCode
                // A non-zero retCode closes the client but returns that code rather than -1, so no
                // further blocks are tried and -1 is broadcast.
                if (retCode == 0) {
                    skyClient.run {
                        running = true
                        userId = loginRsp.userId
                        socketHandle = loginRsp.socketHandle
                        refreshSession()
                    }
                    clearWaitLock()
                } else {
                    Logger.log("iwind", "LoginTask mainSessionLogin retCode is not ok")
                    skyClient.close()
                }
                retCode
            }
            if (result == -1) {
                // Removing first keeps only one queued copy, since awakeConnection can also post
                // this task; the next block is tried after 1200 ms.
                handler.removeCallbacks(this)
                handler.postDelayed(this, 1200)
            } else {
                reConnectionIndex = 0
                // Only 0 is reported as success; any other final code becomes -1.
                sendBroadcast(if (result == 0) 0 else -1, null)
            }
        }
    }

    /**
     * IM使用的Sky节点信息(这里单指河西的)
     */
    @NonNull
    private fun getSkyServerBlockForIM(): MutableList<SkyServerBlock> {
        // Deep copy so that filtering and inserting do not touch SiteManager's shared list; only
        // blocks whose siteFlag equals "NJ" are kept.
        val list = (JsonUtils.deepCopy(SiteManager.serverList) as ArrayList<SkyServerBlock>).filter {
            ActivityHelper.isEqual(
                "NJ", it.siteFlag
            )
        }.toMutableList() as ArrayList<SkyServerBlock>

        var httpSkyBlock: SkyServerBlock? = null
        val imList = ServerListManager.getInstance()
        val smartIMHost = ServerListManager.skyImHost
        // An empty skyImHost skips the lookup, leaving only the filtered site blocks.
        val imServerMsg: String? = if (TextUtils.isEmpty(smartIMHost)) {
            null
        } else {
            imList.getServerAddress(smartIMHost.toLowerCase(), false)
        }
        if (imServerMsg != null) {
            val array: List<String> = imServerMsg.split(":").dropLastWhile { it.isEmpty() }
            val port: Int
            when {
                array.size > 2 -> {
                    //IPv6
                    port = 443 // 默认端口
                    httpSkyBlock = SkyServerBlock(imServerMsg, port, 1)
                    httpSkyBlock.siteFlag = "NJ"
                    httpSkyBlock.id = 1
                }
                array.size == 2 -> {
                    //IPv4
                    val ip: String = array[0]
                    // A port that is not a number falls back to 443.
                    port = try {
                        array[1].toInt() // Connect to server port
                    } catch (e: Exception) {
                        e.printStackTrace()
                        443 // 默认端口
                    }
                    httpSkyBlock = SkyServerBlock(ip, port, 1)
                    httpSkyBlock.siteFlag = "NJ"
                    httpSkyBlock.id = 1
                }
                else -> {
                    //Domain
                    port = 443 // 默认端口
                    httpSkyBlock = SkyServerBlock(imServerMsg, port, 1)
                    httpSkyBlock.siteFlag = "NJ"
                    httpSkyBlock.id = 1
                }
            }

            if (httpSkyBlock != null) {
                // Put at index 0 so mLoginTask tries the IM host before the site blocks.
                list.add(0, httpSkyBlock)
            }
        }

        return list
    }

    /**
     * True when the client's current block has siteFlag "NJ" or its ip equals the ip of any block
     * in list; a null client or block gives false.
     */
    private fun checkIsHeXiSite(windSky: SkyClient?, list: List<SkyServerBlock?>): Boolean {
        var result = false
        if (windSky == null) {
            return result
        }
        val currentBlock = windSky.serverBlock ?: return result

        if (ActivityHelper.isEqual("NJ", currentBlock.siteFlag)) {
            Logger.log("iwind", "checkIsHeXiSite  是否为河西站点 result = true, currentBlock = $currentBlock")
            return true
        }

        for (block in list) {
            if (block == null) {
                continue
            }
            if (ActivityHelper.isEqual(block.ip, windSky.serverBlock?.ip)) {
                Logger.log("iwind", "checkIsHeXiSite  是否为河西站点 result = true, currentBlock = $block")
                result = true
                break
            }
        }
        Logger.log("iwind", "checkIsHeXiSite  是否为河西站点 result = $result")
        return result
    }

    /**
     * Status values sent by this class: 0 connected, -1 failed, -100 task stopped, -1003 sent just
     * before the first login attempt; the intent is limited to the app's package and handed to the
     * SkyConnection dispatcher.
     */
    private fun sendBroadcast(status: Int, msg: String?) {
        val intent = Intent()
        intent.action = "wind.android.net.NETSTATUS_CHANGE"
        intent.setPackage(ActivityHelper.getApp().packageName)
        intent.putExtra("NET_TYPE", "SKY_IM")
        intent.putExtra("STATUS", status)
        intent.putExtra("RET_MSG", msg)
        SkyConnection.SingletonHolder.INSTANCE.dispatchIntent(intent)
    }

    @Synchronized
    override fun sessionLogin(skyHandle: Handler, sessionKey: String, msg: SkyClient) {
        mSkyHandler = skyHandle
        Logger.d("IWindSky", " ###### sessionLogin ###### ")

        isExit = false
        val skyServerBlockForIM = getSkyServerBlockForIM()
        // Reuse case: the main client gets the IWIND plugins and success is reported at once, with
        // no separate login.
        if (checkIsHeXiSite(msg, skyServerBlockForIM)) {
            isHeXiSite = true
            mSkyClient = msg
            mSkyClient!!.addPlugins(SkyPluginSet.getInstance().getSkyMsgHandlerPlugins("IWIND"))
            sendBroadcast(0, null)
            return
        }

        // An existing ready client is kept and waiters are woken; otherwise its subscription
        // sessions are cleared and it is closed before being replaced.
        if (mSkyClient != null) {
            if (mSkyClient!!.isReady) {
                sendBroadcast(0, null)
                clearWaitLock()
                return
            }
            // 将老的关闭,清理订阅
            mSkyClient!!.subscribeManager.sessions.removeAllElements()
            mSkyClient!!.close()
        }

        this.isHeXiSite = false // 重连时赋值false，重新判断是否河西站点，决定是否走河西通道
        // With no candidate blocks no new client is built and no broadcast is sent.
        if (skyServerBlockForIM.isEmpty()) {
            return
        }
        Logger.log("iwind", "sessionLogin  建立iwind单独sky通道，$skyServerBlockForIM")
        mSkyClient = SkyClient("IWIND")
        // Resubscribe is off and the session keeper is marked expired, with its keep-alive task
        // removed from SkyProcessor's handler, so this client runs no keep-alive of its own.
        mSkyClient?.run {
            this.sessionKey = sessionKey
            this.autoResubscribe = false
            sessionKeeper.expired = true
            SkyProcessor.getSkyHandler().removeCallbacks(sessionKeeper.keepAliveTask)
        }
        // User id and session key come from the main client; this sessionKey replaces the one set
        // just above.
        mSkyClient!!.apply {
            this.userId = msg.userId
            this.sessionKey = msg.sessionKey
        }.addPlugins(SkyPluginSet.getInstance().getSkyMsgHandlerPlugins("IWIND"))
        mAllNjBlocks = skyServerBlockForIM

        sendBroadcast(-1003, null)
        reConnectionIndex = 0
        // Remove, then post, so only one login run is queued; it starts from index 0.
        mSkyHandler!!.removeCallbacks(mLoginTask)
        mSkyHandler!!.post(mLoginTask)
    }


    /**
     * Stops pending retries through isExit; the reused main client is never closed here.
     */
    override fun terminate() {
        isExit = true
        if (!isHeXiSite) {
            if (mSkyClient != null) {
                Logger.log("iwind", "terminate 关闭iwind独立通道")
                mSkyClient!!.close()
            }
        }
    }

    /**
     * Blocks up to 10 seconds unless the client is reused or already ready, then returns whether
     * it is ready; clearWaitLock ends the wait early on success.
     */
    @Synchronized
    fun waitConnectResult(): Boolean {
        if (!isHeXiSite && (mSkyClient == null || !mSkyClient!!.isReady)) {
            try {
                synchronized(waitObj) { Assist.wait(waitObj, (10 * 1000).toLong()) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mSkyClient != null && mSkyClient!!.isReady
        }
        return true
    }

    interface StatusListener {
        fun onStatusChanged(status: Int)
    }

    /**
     * The single instance is created when the holder is first used.
     */
    object InstanceHolder {
        @JvmField
        val instance = IWindSky()
    }

    /**
     * Wakes every thread in waitConnectResult; exceptions are ignored.
     */
    private fun clearWaitLock() {
        // 唤醒等待连接结果的线程
        try {
            synchronized(waitObj) {
                Assist.notifyAll(waitObj)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Interface entry: always encrypted with request version 18, passing autoReConnection through.
     */
    override fun postMessage(data: SkyPacket, autoReConnection: Int): Int {
        return postImMessage(data, autoReConnection)
    }

    fun getSkyClient(): SkyClient? {
        return mSkyClient
    }

    /**
     * Uses 10000 as the autoReConnection value; the two methods below pass -909.
     */
    fun postImMessage(nsDat: SkyPacket?): Int {
        return postImMessage(nsDat, true, 18, 10000)
    }

    fun postImMessage(nsDat: SkyPacket?, autoReConnection: Int): Int {
        return postImMessage(nsDat, true, 18, autoReConnection)
    }

    fun postImMessageNoTimeout(nsDat: SkyPacket?): Int {
        return postImMessage(nsDat, true, 18, -909)
    }

    fun postImMessageWithOutTime(nsDat: SkyPacket?): Int {
        return postImMessage(nsDat, true, 18, -909)
    }

    /**
     * Returns the sendMessage result, or -1 when nothing was sent; bEncrypt only sets the header's
     * cmd version to nReqVer.
     */
    fun postImMessage(nsDat: SkyPacket?, bEncrypt: Boolean, nReqVer: Int, autoReConnection: Int): Int {
        var ret = -1
        if (nsDat != null && mSkyClient != null && mSkyClient!!.isReady) {
            // appClass goes above bit 20: appClass 2 and commandId 5 give 2 * 1048576 + 5 =
            // 2097157.
            val cmd = (nsDat.appClass shl 20) + nsDat.commandId
            val m = SkyRequestMessage(cmd, nsDat.commandId, nsDat.body, nsDat.skylog)
            var uuid: PendingRequest? = null
            if (bEncrypt) {
                m.header.setCmdVersion(nReqVer)
            }
            if (nsDat.receive != null) {
                // Registered before sending so the reply can find its callback; the serial is
                // filled in from sendMessage's return.
                uuid = PendingRequest(cmd, m)
                uuid.callback = nsDat.receive
                mSkyClient!!.pendingRequests.addElement(uuid)
            }
            ret = mSkyClient!!.sendMessage(m, true, autoReConnection)
            uuid?.serial = ret
        } else {
            // 尝试重连
            awakeConnection()
            if (nsDat != null) {
                // 回调重连中
                val receive = nsDat.receive
                if (receive != null && receive is SkyErrorListener) {
                    (receive as SkyErrorListener).onSkyError(-1, -1)
                }
            }
        }
        return ret
    }

    /**
     * Does nothing without a client or handler, in the reuse case, when already ready, or when
     * SkyProcessor is not available.
     */
    private fun awakeConnection() {
        if ( mSkyClient == null || mSkyHandler == null || isHeXiSite || mSkyClient!!.isReady ) {
            return
        }
        if (!SkyProcessor.Holder.INSTANCE.isAvailable) {
            return
        }
        mSkyHandler!!.post(mLoginTask)
    }

    /**
     * A ready client triggers an immediate callback with 0; adding the same listener twice is
     * ignored.
     */
    fun registerStatusListener(l: StatusListener) {
        if (mSkyClient != null && mSkyClient!!.isReady) {
            l.onStatusChanged(0)
        }
        if (!mStatusListeners.contains(l)) {
            mStatusListeners.add(l)
        }
    }

    fun removeLister(l: StatusListener) {
        mStatusListeners.remove(l)
    }

    fun getSubscriber(session: Int): BlockGroup? {
        return if (mSkyClient == null) null else mSkyClient!!.getSubscription(session)
    }

    fun clearAllSubscriber() {
        if (mSkyClient != null) {
            mSkyClient!!.subscribeManager.sessions.removeAllElements()
        }
    }

    /**
     * In the reuse case readiness comes from SkyProcessor's session state instead of mSkyClient.
     */
    val isConnected: Boolean
        get() {
            if (isHeXiSite) {
                return SkyProcessor.Holder.INSTANCE.isSessionOpen
            }
            return mSkyClient != null && mSkyClient!!.isReady
        }

    /**
     * 获取新订阅
     */
    fun newSubscriber(subscriberClass: Byte): Int {
        if (mSkyClient == null) {
            return -1
        }
        Logger.log("subscribe", " WM IWindSky newSubscriber 新增订阅 sub_class = $subscriberClass")
        return SubscribeSession(mSkyClient!!.subscribeManager, subscriberClass).index
    }

    companion object {
        const val IWIND = "IWIND"
        private const val IWIND_TEST = false
        /**
         * Match the -1 and 0 statuses broadcast by mLoginTask.
         */
        const val LOGIN_FAIL = -1
        const val LOGIN_SUCCESS = 0

        @JvmStatic
        val instance: IWindSky
            get() = IWindSky.InstanceHolder.instance
    }
}
