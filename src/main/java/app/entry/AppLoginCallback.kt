/*
 * Acts as the app's routing service: opening the login page and logging out both post a
 * LoginRedirectTask to the UI thread, while starting the service lands on HomeActivity. Logout
 * clears the session id, the cached and persisted auto-login data and the session provider before
 * it redirects. Event tracking goes back to RouteUtils with this object as the service. Pick and
 * crop requests return the given path unchanged.
 */
package app.entry

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.base.WindApp
import app.base.activity.AppLifecycleManager
import app.callback5.ActivityResultHandler
import app.login.privacy.AgreementUtils
import app.login.request.AutoLoginCache
import app.login.request.LoginParams
import app.login.request.LoginRepository
import app.router.ActivityService
import app.router.MediaService
import app.router.RouteUtils
import app.sky.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.percent.enterprise.home.HomeActivity
import com.selmetix.sky.SkyProcessor
import com.selmetix.util.LiteCache
import app.helper.ActivityHelper
import net.melsatia.Callback2

object AppLoginCallback: ActivityService,MediaService{
    override fun openPage(context: Context, extras: Bundle?, callback: ActivityResultHandler?){
        // The callback is not read; opening the page only posts LoginRedirectTask through
        // ThreadUtils.
        ThreadUtils.runOnUiThread(LoginRedirectTask(context, extras ?: Bundle()))
    }
    /**
     * Every reset runs before the redirect is posted, so the posted task starts only after the
     * session fields have been cleared.
     */
    override fun logout(formType: Int, recode: Int) {
        AgreementUtils.dialogShowing = false
        LogUtils.log(" logout 用户登出")
        LoginRepository.sessionId = null
        AutoLoginCache.cachedInfo = LoginParams()     // 清除缓存
        LiteCache.deleteCache("AUTO_LOGIN_INFO_KEY")      // 清除自动登录缓存
        SkyProcessor.Holder.INSTANCE.onProgress(0, 0)
        ActivityHelper.sessionProvider = null
        val windApp = WindApp.instance
        // No activity is passed in, so an application context is used: WindApp.instance's app
        // first, then WindApp.sApp, and only when both are null ActivityHelper.getApp().
        val context: Application = if (windApp != null) windApp.app else (WindApp.sApp ?: ActivityHelper.getApp())
        val bundle = Bundle()
        // Note the pairing: formType goes under the error-code key and recode under the
        // result-code key.
        bundle.putInt("login_error_code", formType)
        bundle.putInt("LOGIN_RESULT_CODE", recode)
        ThreadUtils.runOnUiThread(LoginRedirectTask(context, bundle))
    }
    override fun startService(context: Context, bundle: Bundle?) {
        val currentActivity = AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity
        if (currentActivity != null) { // 只要存在当前activiy，则直接销毁 并且跳转一个无需动画
            // finish() only marks the activity for closing, so it still serves as the context for
            // the launch and for overridePendingTransition(0, 0), which suppresses the transition
            // animation.
            currentActivity.finish()
            HomeActivity.launch(currentActivity,null)
            currentActivity.overridePendingTransition(0, 0)
            return
        }
        val windApp = WindApp.instance
        val ctx: Context = if (windApp != null) windApp.app else (WindApp.sApp ?: ActivityHelper.getApp())
        // With no tracked activity, HomeActivity is launched from the application context,
        // resolved the same way as in logout.
        HomeActivity.launch(ctx, null)
    }
    override fun trackEvent(context: Context, eventName: String, params: MutableMap<String, String>?) {
        RouteUtils.dispatch(this, context, eventName, params)
    }
    // The picked (or cropped) file's path goes back to the picker's caller.
    override fun startPick(context: Context?,code: Int, url: String, callback: Callback2<String?>){ callback.onSuccess(url) }
    override fun startCrop(context: Context?,code: Int, url: String, callback: Callback2<String?>) { callback.onSuccess(url) }
    override fun openUrl(context: Activity, url: String?) {}
}
