/*
 * Reacts to login results. A successful response with auth data present builds a user token and
 * installs a session provider on ActivityHelper. On Android O and later it also creates three
 * notification channels, and it then registers push. A status change clears that provider and
 * posts a redirect task with the codes to the UI thread. The remaining callbacks defer to the
 * interface defaults.
 */
package app.login.init

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import app.login.request.LoginView
import app.base.WindApp
import app.entry.LoginRedirectTask
import app.net.state.NetState
import app.user.session.UserSessionProvider
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.percent.enterprise.login.data.UserInfo
import com.selmetix.sky.SkyProcessor
import app.helper.ActivityHelper
import app.login.util.LogUtil
import wind.push.PushInit
import wind.push.obj.PushRegiParams

/**
 * @description：天玑的回调
 */
class SkyLoginListener(private val application: Application) : LoginView {
    override fun onSkyLoginResp(respCode: Int) {
        val authInfo = SkyProcessor.Holder.INSTANCE.getAuthData()
        // A nonzero code or missing auth data leaves the session, channels and push registration
        // untouched.
        if (respCode == 0 && null != authInfo) {
            val userToken = UserInfo()
            userToken.sessionId = authInfo.sessionId
            userToken.visaToken = authInfo.getToken()
            // Concatenation turns the account id into its string form; the plain token stays empty
            // while the visa token carries the auth token.
            userToken.visaAccountId = "" + authInfo.AccountID
            userToken.token = ""
            ActivityHelper.sessionProvider = UserSessionProvider(userToken)
            // NotificationChannel exists only from API 26, so older devices skip channel creation
            // and go straight to push registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.logDebug("百分企业", "登录成功初始化推送")
                val channels: MutableList<NotificationChannel> = ArrayList()
                channels.add(NotificationChannel("118846", "今日商机推送", NotificationManager.IMPORTANCE_HIGH))
                channels.add(NotificationChannel("118780", "我的订阅", NotificationManager.IMPORTANCE_HIGH))
                channels.add(NotificationChannel("118596", "我的企业动态", NotificationManager.IMPORTANCE_HIGH))
                val ncg_id = "ncg_id_wind"

                for (channel in channels) {
                    channel.group = ncg_id
                }
                val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // On later logins the same ids are reused, and the system keeps existing channels
                // rather than adding duplicates.
                notificationManager.createNotificationChannels(channels)
            }
            PushInit.dealPushChannelRegi(PushRegiParams(application))
        }
    }

    override fun onTokenReceived(sessionId: String) {
    }

    override fun onStatusChanged(formType: Int, recode: Int) {
        // The provider is cleared before the redirect is posted, so code that reads the session
        // while redirecting sees no logged-in user.
        ActivityHelper.sessionProvider = null
        val bundle = Bundle()
        // The form type goes under the error-code key and recode under the result-code key; both
        // reach the redirect task through this bundle.
        bundle.putInt("login_error_code", formType)
        bundle.putInt("LOGIN_RESULT_CODE", recode)

        val appLike = WindApp.instance
        // Falls back from the wrapper instance to the static application and then to
        // ActivityHelper, so the redirect still gets an Application when the wrapper is null.
        val application: Application = if (appLike != null) {
            appLike.app
        } else {
            WindApp.sApp ?: ActivityHelper.getApp()
        }

        ThreadUtils.runOnUiThread(LoginRedirectTask(application, bundle))
    }

    override fun onCosmosStatusChange(status: Int, message: String) {
        // The remaining status callbacks run the LoginStatusListener defaults.
        super.onCosmosStatusChange(status, message)
    }

    override fun onImSkyStatusChange(status: Int, message: String) {
        super.onImSkyStatusChange(status, message)
    }

    override fun onInterruptFirstLoginCall(fromType: Boolean, country: Int): Boolean {
        return super.onInterruptFirstLoginCall(fromType, country)
    }

    override fun onNetWorKStatusChange(netState: NetState, oldStatus: Int, newStatus: Int) {
        super.onNetWorKStatusChange(netState, oldStatus, newStatus)
    }

    override fun onSkySiteChanged(block: SkyServerBlock?, newBlock: SkyServerBlock?) {
        super.onSkySiteChanged(block, newBlock)
    }

    override fun onSkyStatusChange(status: Int, message: String) {
        super.onSkyStatusChange(status, message)
    }

    override fun onSpeedStatusChange(status: Int, message: String) {
        super.onSpeedStatusChange(status, message)
    }
}
