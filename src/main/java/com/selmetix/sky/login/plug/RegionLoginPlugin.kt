/*
 * A login plugin that handles account feature checks after login and the region and sky-pool
 * checks on reconnect. After a successful login for one app name, requestAccountRegion loads
 * account feature values, including the oversea login limit, from the per-day AccountDataCache or
 * from the server. With no cache or a stale cache it fetches synchronously. With a same-day cache
 * it uses the cached values at once and refetches ten seconds later on a CPU pool thread. On
 * reconnect, checkIsNeedToReconnected first refreshes the user's region through requestUserRegion,
 * then returns whatever checkSkyAddress reports. Progress is logged as SessionLogTask items on
 * ThreadHelper's loop.
 */
package com.selmetix.sky.login.plug

import android.os.SystemClock
import android.text.TextUtils

import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.protocol.request.GetAccountDataReq
import com.selmetix.sky.api.protocol.response.GetAccountDataRes
import com.selmetix.sky.iface.ILoginPlugin

import app.helper.ActivityHelper
import sky.client.SkyClient
import sky.login.meta.LoginState
import app.login3.VisaLogin
import app.login3.SessionLogTask
import app.login3.SessionMessageTask
import app.sky.util.JsonUtils
import app.sky2.ServerListManager
import app.net.params.HttpClient
import app.util2.ThreadHelper
import app.util2.RunnableTask
import app.util2.PrefsHelper

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

import okhttp3.Request

open class RegionLoginPlugin : ILoginPlugin {

    override fun beforeSafeLogin() {
    }


    override fun afterSafeLogin(result: Int, client: SkyClient, loginMeta: LoginState) {
        // A non-zero result is a failed login, so nothing is fetched.
        if (result != 0) {
            return
        }
        val skyInfo = SkyInitApi.config

        //登录后获取资金账号是否有权限
        if (skyInfo.appName == "S12") {
            requestAccountRegion(client)
        }

    }

    /**
     * 资金账号重连机制
     */
    override fun checkIsNeedToReconnected(client: SkyClient, loginWrapper: VisaLogin, loginMeta: LoginState): Int {
        //请求ip 区域
        requestUserRegion(client, client.authData)
        // Throws NullPointerException when the client has no server block; by then
        // requestUserRegion has already run.
        val serverBlock = client.serverBlock!!
        //判断当前登录是否处于新的skyPool中，如果不是切换到新的 skyPool
        val result = checkSkyAddress(client, loginWrapper, serverBlock, loginMeta)
        return result
    }


    /**
     * [判断当前登录是否处于新的skyPool中，如果不是切换到新的skyPool]
     */
    private fun checkSkyAddress(client: SkyClient, loginWrapper: VisaLogin, serverBlock: SkyServerBlock, loginMeta: LoginState): Int {
        // Stays 0 when no switch is attempted; becomes -1 once a switch starts and is then
        // replaced by each login attempt's result, so the value returned is the result of the last
        // login tried.
        var result = 0

        // A LoginState allowing a single retry skips the pool check entirely.
        if (loginMeta.maxRetries == 1) {
            return result
        }

        val skyInfo = SkyInitApi.config
        if (skyInfo.isDebug) {
            return result
        }

        // Without authData there are no server nodes to compare against, so the current connection
        // is kept.
        val authData = client.authData ?: return result
        // The pool check runs only for the timeoutMillis values 0 and 4; any other value returns
        // 0.
        if (skyInfo.timeoutMillis == 0 || skyInfo.timeoutMillis == 4) {
            //获取最新的skyIPpool 显示地址
            val addressList =
                if (JsonUtils.isNewNodeEnabled()) {
                    // The node is chosen by a case-insensitive ServerName match; when none
                    // matches, a null address and port 0 are passed to the builder.
                    val mobile = authData.ServerNodes.find { ServerListManager.skyMobilePoolHost.equals(it.ServerName, true) }
                    JsonUtils.buildServerListWithBlock(mobile?.Address, mobile?.Port ?: 0, serverBlock)
                } else {
                    val sky = authData.ServerNodes.find { ServerListManager.skyOutseaHost.equals(it.ServerName, true) }
                    JsonUtils.buildServerList(sky?.Address, sky?.Port ?: 0)
                }

            // A null or empty pool list keeps the current connection.
            if (addressList?.isNotEmpty() != true) {
                return result
            }

            // Already connected to an ip in the pool, so no switch is needed.
            if (addressList.find { ActivityHelper.isEqual(it.ip, serverBlock.ip) } != null) {
                return result
            }
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), "当前登录不在 sky pool 中，重新登录"))
            result = -1
            val meta = loginMeta.meta
            // Each candidate gets a fresh session whose block inherits siteFlag when empty,
            // records the current block as "ip:port" in fatherNode and copies isp. The first login
            // returning 0 copies its config into the client and stops the loop; with three
            // addresses where the second succeeds, the third is never tried.
            for (socketAddress in addressList) {
                val sessionNew = SkyProcessor.Holder.INSTANCE.createSession()
                if (socketAddress.siteFlag.isNullOrEmpty()) {
                    socketAddress.siteFlag = serverBlock.siteFlag
                }
                socketAddress.fatherNode = serverBlock.ip + ":" + serverBlock.port
                socketAddress.isp = serverBlock.isp
                sessionNew.serverBlock = socketAddress
                sessionNew.authData = authData
                result = loginWrapper.login(sessionNew, meta)
                if (result == 0) {
                    client.copyConfig(sessionNew)
                    break
                }
            }
            //连接skypool 失败 重新连接skyAuth
            if (result != 0) {
                val sessionNew = SkyProcessor.Holder.INSTANCE.createSession()
                sessionNew.serverBlock = serverBlock
                sessionNew.authData = client.authData
                result = loginWrapper.login(sessionNew, meta)
                if (result == 0) {
                    client.copyConfig(sessionNew)
                }
            }
        }
        return result
    }


    /**
     * 请求用户所在区域 region，结果缓存 6 小时
     */
    private fun requestUserRegion(client: SkyClient, authData: AuthData?) {
        ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), " 尝试获取用户是否处于海外地区 "))
        authData ?: run {
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), " 离开requestUserRegion authData is null"))
            return
        }
        val userId = authData.UserID
        // Time of this user's last successful region fetch; 0 when never fetched, which makes the
        // age test below true.
        val userRegionTime = PrefsHelper.getInstance().getLong("SKYPOOL_TEST_REGION" + userId, 0L)

        //区域未获取 或者缓存超出 6 小时时重新请求一次
        val needGetUserRegion = (System.currentTimeMillis() - userRegionTime) > 1 * 6 * 3600 * 1000 || JsonUtils.getSkyRegion() == -1

        // The age limit is 6 * 3600 * 1000 = 21,600,000 ms, so a fetch stored 7 hours ago triggers
        // a request, one from 2 hours ago does not, and a stored region of -1 forces a request
        // whatever the age.
        if (needGetUserRegion) {
            // The URL joins a random server for wxHost with the region path and the user id;
            // execute() runs the call synchronously, so the calling thread waits for the response.
            val ip = ServerListManager.getInstance().pickRandomServer(ServerListManager.wxHost)
            val url = ip + "/baseweb/api/region?accid=" + authData.UserID
            val message = url
            var httpClient = HttpClient(message)
            var result = ""

            // Any exception, including a null body hitting !!, is logged and leaves result empty,
            // which skips the update below.
            try {
                val request = Request.Builder().url(message).build()
                val call = httpClient.client.newCall(request)
                val responsea = call.execute()
                result = responsea.body!!.string()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.logThrowableWithMessage("http异常 execute=>>> ", e)
            }

            // The region and its timestamp are stored only after a non-empty response parses to an
            // object, so failed calls leave the six-hour window unchanged and the next reconnect
            // tries again.
            if (!TextUtils.isEmpty(result)) {
                val resultObj = JsonUtils.parseJsonObject(result)
                resultObj?.let {
                    val region = resultObj.getIntValue("region")
                    //发送请求前的值
                    val old = JsonUtils.getSkyRegion()
                    //保存返回region
                    val prefs = PrefsHelper.getInstance()
                    prefs.editor.putInt("KEY_SKY_REGION_STR", region)
                    prefs.editor.commit()
                    //更新缓存时间
                    PrefsHelper.getInstance().putLong("SKYPOOL_TEST_REGION" + authData.UserID, System.currentTimeMillis())

                    val msg = "用户地域 region=" + region
                    ThreadHelper.runOnLoop(SessionMessageTask(SystemClock.elapsedRealtime(), "IP区域检测", msg))

                    // The listener fires only on a real change, e.g. old -1 and new 2 calls
                    // onRegionChanged(-1, 2), on the thread running this check.
                    if (old != region) {
                        listener?.onRegionChanged(old, region)
                    }
                }
            }
        } else {
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), " 跳过区域ip获取 "))
        }
        ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), " 离开requestUserRegion "))
    }


    /**
     * 登录成功后获取账号功能验证列表
     */
    private fun requestAccountRegion(client: SkyClient) {
        ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), "进入 >>> 内外资校验"))
        if (client.authData == null) {
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), "退出 >>> 内外资校验 authdata 为null"))
            return
        }
        //同一天内使用本地缓存，并延时在后台刷新
        val loadCache = AccountDataCache.loadCache(client.userId)
        // A missing cache, or one saved on another day, is replaced by a synchronous fetch.
        if (loadCache == null || loadCache.isOutDate()) {
            //覆盖
            val pair = getAccountDataRes(client)
            // A failed fetch leaves both the cache and the saved oversea limit untouched.
            if (pair.first == false) {
                return
            }

            val overseaLimitValue: String? = pair.second.getValue(AccountDataCache.OVERSEALOGINLIMIT)
            //OVERSEALOGINLIMIT 的值保存到SP
            if (!overseaLimitValue.isNullOrEmpty()) {
                // A missing or empty value keeps whatever limit was saved before.
                JsonUtils.saveOverseaLimit(overseaLimitValue)
            }
            //保存
            AccountDataCache.saveCache(client.userId, pair.second)
            val msg = "result=" + pair.second
            ThreadHelper.runOnLoop(SessionMessageTask(SystemClock.elapsedRealtime(), "资金账号类型-查询部分权限", msg))

        } else {
            //拿本地缓存
            ThreadHelper.runOnLoop(SessionLogTask(SystemClock.elapsedRealtime(), "内外资校验 >>> 缓存 result " + loadCache))

            //OVERSEALOGINLIMIT 的值保存到SP
            val overseaLimitValue: String? = loadCache.getValue(AccountDataCache.OVERSEALOGINLIMIT)
            if (!overseaLimitValue.isNullOrEmpty()) {
                JsonUtils.saveOverseaLimit(overseaLimitValue)
            }
            //更新
            ThreadUtils.executeByCpuWithDelay(RunnableTask(Runnable {//延时10秒再发送
                // The background refresh stores only the cache; it does not call saveOverseaLimit.
                val pair = getAccountDataRes(client)
                if (pair.first == false) {
                    return@Runnable
                }
                //历史不存在或者数据不同 则更新记录
                val cache = AccountDataCache.loadCache(client.userId)
                // Also saves when a key in the stored cache is missing from the new result or has
                // a different value there; keys that only the new result has do not trigger a
                // save.
                if (cache == null || cache.isOutDate() || !pair.second.equalsValue(cache)) {
                    AccountDataCache.saveCache(client.userId, pair.second)
                }
            }), 10, TimeUnit.SECONDS)
        }
    }


    /**
     * 获取是否有获取 海外版是否可登录公网sky 的功能权限
     */
    private fun getAccountDataRes(client: SkyClient): Pair<Boolean, AccountDataCache> {

        // Sends the user id and ACCOUNT_KEYS and waits up to 10000 ms. Returns true only when the
        // reply decodes, retCode is 1, and keys and values are non-empty and of equal length. Keys
        // are paired with values by index, so keys [IsBuy, AccountStage] with values ["1","2"]
        // give {IsBuy=1, AccountStage=2}. Every other case returns false with an empty cache.
        val fromServerPacket = GetAccountDataReq()
        fromServerPacket.userid = client.userId
        fromServerPacket.keys = AccountDataCache.ACCOUNT_KEYS
        val syncr = client.sendSync(fromServerPacket, 10000L, false)
        if (syncr == null) {
            return Pair(false, AccountDataCache())
        }
        val res = GetAccountDataRes()
        if (res.unSerialize(syncr.serializedData, syncr.length)) {

            when (res.retCode.toInt()) {
                1 -> {
                    if (res.keys.isNotEmpty() && res.values.isNotEmpty() && res.keys.size == res.values.size) {
                        val data = AccountDataCache()
                        for (i in 0..(res.keys.size - 1)) {
                            data.accountDateMap.put(res.keys[i], res.values[i])
                        }
                        return Pair(true, data)
                    }
                }
                else -> {
                    return Pair(false, AccountDataCache())

                }
            }

        }

        return Pair(false, AccountDataCache())

    }

    /**
     * Callback for a change in the stored region, receiving the value before and after the
     * request.
     */
    interface RegionChangeListener {
        fun onRegionChanged(old: Int, new: Int)
    }

    /**
     * Left null, a region change is only logged and stored.
     */
    var listener: RegionChangeListener? = null


    companion object {
        @JvmField
        var GET_REGION_AND_IP = "https://${ServerListManager.wxHost}/baseweb/api/region/"

        const val V6_IP = "2001:DB8::1:23"

        const val GET_REGION_AND_IP_V6 = "https://[" + V6_IP + "]/baseweb/api/region/"
    }

}
