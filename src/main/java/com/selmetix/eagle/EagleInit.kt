/*
 * Sets up request statistics once a server name is known. attach fills EagleManager's shared
 * static fields, hooks activity lifecycle and run-time listeners into its instance, and subscribes
 * an ISkyLogger whose calls turn clear, request and response events into tasks posted to
 * ThreadHelper's loop handler. onCreate loads function ids only while FunctionIdRegistry's code
 * map is empty, and attach reads the EAGLE_C_ACTION code from that registry.
 * EagleManager.application also acts as a gate: the clear, request and response calls do nothing
 * while it is null.
 */
package com.selmetix.eagle

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Base64
import app.base.WindApp
import app.screen.ModuleHub
import app.eagle.EagleManager
import app.eagle.EagleUtils
import app.eagle.IpHttpCallback
import app.eagle.IpResolveCallback
import app.eagle.LifecycleListener
import app.eagle.ListAddTask
import app.eagle.ListClearTask
import app.eagle.RequestRecord
import app.eagle.RuntimeTimeListener
import app.eagle.StatisticsFlushTask
import app.useraction.task.FunctionIdRegistry
import app.sky2.ServerListManager
import app.util2.ServerTimeHelper
import app.util2.StringUtils
import app.util2.ThreadHelper
import app.net.params.HttpClient
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.ISkyLogger
import com.selmetix.sky.SkyInit
import com.selmetix.sky.api.data.SkyMessage
import app.helper.ActivityHelper
import java.io.IOException
import java.text.SimpleDateFormat
import org.xmlpull.v1.XmlPullParserException

class EagleInit : Initializer {
    /**
     * SkyInit is the only dependency listed for this initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer>> {
        return mutableListOf(SkyInit::class.java)
    }

    override fun onCreate() {
        // A failed load is swallowed, so the map stays empty and this check lets the next call try
        // again.
        if (FunctionIdRegistry.codeById.isEmpty()) {
            try {
                FunctionIdRegistry.loadFunctionIds()
            } catch (ignore: XmlPullParserException) {

            } catch (ignore: IOException) {

            }
        }
    }

    override fun attach(context: Context, config: ModuleHub): EagleInit {

        // Each WindApp.instance lookup throws a plain Exception when it is null, so this first one
        // fails before EagleManager is touched.
        val serverHost = (WindApp.instance ?: throw Exception("WindApp not init")).registry.getServerName()

        // With an empty server name nothing is configured and attach just returns this.
        if (!TextUtils.isEmpty(serverHost)) {
            val action: String? = FunctionIdRegistry.getCode(EAGLE_C_ACTION)
            val majorVersion = (WindApp.instance ?: throw Exception("WindApp not init")).registry.getVersion().substringBefore('.')
            // substringAfter falls back to "0", so a version with no dot such as "3" gives major
            // 3, minor 0 and version "3.0".
            val minorVersion = (WindApp.instance ?: throw Exception("WindApp not init")).registry.getVersion().substringAfter('.', "0").substringBefore('.')
            // For example, version name "3.12.0" gives major 3 and minor 12, so "3.12".
            val version = "$majorVersion.$minorVersion"
            // The first non-null of the WindApp app, the cached app, then ActivityHelper.getApp() is
            // used.
            val end: Application = WindApp.instance?.app ?: WindApp.sApp ?: ActivityHelper.getApp()

            // The application set here is the value that the logger's clear, request and response
            // methods test before posting any task.
            EagleManager.application = end
            EagleManager.eventType = serverHost
            EagleManager.version = version
            EagleManager.action = action

            //挂载生命周期
            with(EagleManager.getInstance()) {
                // let skips both registrations when application is null; inside, this is the
                // manager instance, so LifecycleListener receives it and channel is the instance's
                // own field.
                EagleManager.application?.let {
                    //注册ACTIVITY生命周期
                    it.registerActivityLifecycleCallbacks(LifecycleListener(this))
                    //添加ACTIVITY生命周期监听器
                    listeners.add(channel)
                }
            }
            //挂载函数执行时间统计者
            with(EagleManager.getInstance()) {
                listeners.add(RuntimeTimeListener())
            }
            (WindApp.instance ?: throw Exception("WindApp not init")).registry.subscribe(ISkyLogger::class.java) {
                object : ISkyLogger {
                    override fun clearRecord() {
                        val manager = EagleManager.getInstance()
                        if (EagleManager.application != null) {
                            ThreadHelper.getLoopHandler().post(ListClearTask(manager))
                        }
                    }

                    override fun postRecordAfterLogin(account: String?) {
                        val dateFormat: SimpleDateFormat = EagleUtils.timestampFormat
                        val resolveCallback = IpResolveCallback(account)
                        // The formatted date must be at least eight characters or substring
                        // throws; a non-numeric year or month-day part counts as 0 through
                        // parseIntOrZero.
                        val date = ServerTimeHelper.getInstance().formatTime("yyyyMMdd")
                        val year = StringUtils.parseIntOrZero(date.substring(0, 4))
                        val monthDay = StringUtils.parseIntOrZero(date.substring(4, 8))
                        // token: prefix followed by the sum of year and month/day of the server date
                        val token = Base64.encodeToString("example${year + monthDay}".toByteArray(), Base64.DEFAULT)
                        val server = ServerListManager.getInstance().getServerAddress(ServerListManager.commonServerKey, false)
                        if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(server)) {
                            val url = String.format("%s/wcommserv/getInternetIP?token=%s", server, token)
                            // The response goes through IpHttpCallback to an IpResolveCallback
                            // built with the login account.
                            HttpClient("GET", url, null, null, IpHttpCallback(resolveCallback)).enqueue2()
                        }
                    }

                    override fun recordRequestInfo(
                        id: Int,
                        reqTime: Long,
                        account: String?,
                        serialNum: Int,
                        req_size: Int
                    ) {
                        // serialNum is stored as requestType, and site is copied from
                        // EagleUtils.site, so setSite must be called first for the record to carry
                        // a site.
                        val record = RequestRecord()
                        record.requestId = id
                        record.account = account
                        record.startTime = reqTime
                        record.requestType = serialNum
                        record.requestSize = req_size
                        record.site = EagleUtils.site
                        val manager = EagleManager.getInstance()
                        if (EagleManager.application != null) {
                            ThreadHelper.getLoopHandler().post(ListAddTask(manager, record))
                        }
                    }

                    override fun recordResponseInfo(msg: SkyMessage, serialNum: Int) {
                        val manager = EagleManager.getInstance()
                        if (EagleManager.application != null) {
                            // The response message is not stored here; it is handed with serialNum
                            // to StatisticsFlushTask on the loop handler.
                            ThreadHelper.getLoopHandler().post(StatisticsFlushTask(manager, serialNum, msg))
                        }
                    }

                    override fun setSite(siteVal: String?) {
                        // Changes only the shared EagleUtils.site; records built earlier keep the
                        // site they copied.
                        EagleUtils.site = siteVal
                    }

                }
            }
        }
        return this
    }

    override fun onTerminate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * Marks the initializer as supported in every process.
     */
    override fun setSupportProcesses(processSet: ProcessSet) = processSet.setSupportAllProcess(true)


    companion object {
        const val EAGLE_C_ACTION = "EAGLE_C_ACTION"
    }
}
