/*
 * Splash screen that makes startup wait on the privacy agreement and then routes the user.
 * onCreate calls onAgree directly when consent was already given, or shows the agreement dialog
 * with an AgreementResultCallback pointing back to this activity. onAgree runs the tasks App
 * queued in ListenerRegistry, then chooses a route. With a session id or an open SDK session it
 * goes straight to the activity service. Otherwise it tries automatic login from cached password
 * or token data, or opens the page through openPage.
 */
package com.selmetix.percent.enterprise

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.login.request.AutoLoginCache
import app.login.request.LoginApi
import app.login.request.LoginRepository
import app.login.request.ResultCallback
import app.base.activity.ListenerRegistry
import app.router.ServiceProxyFactory
import app.entry.FinishSplashTask
import app.login.init.SkyAuthCallback
import app.log.cache.LogManager
import app.log.cache.PutLogCacheTask
import app.login.privacy.AgreementDialogCallback
import app.login.privacy.AgreementResultCallback
import app.login.privacy.AgreementUtils
import app.util2.ThreadHelper
import app.debug.DebugFlags
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.lib.common.base.BaseActivity
import com.selmetix.lib.common.base.SimpleActivity
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData

/**
 * 启动页：先处理隐私政策，同意后再尝试自动登录。
 */
class SplashActivity : SimpleActivity(), AgreementDialogCallback {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        //标记首次启动
        BaseActivity.isFirstLaunch = true
    }

    // 同意隐私政策回调
    override fun onAgree() {
        // Holds the registry class lock while draining. A task whose get() returns false
        // stays queued for the next onAgree, and so does a null entry.
        synchronized(ListenerRegistry::class.java) {
            val list = ListenerRegistry.listeners["isPoliciesAgreed"]
            if (list != null) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val task = iterator.next()
                    // The iterator's remove avoids a ConcurrentModificationException while the
                    // list is being drained.
                    if (task != null && task.get()) {
                        iterator.remove()
                    }
                }
            }
        }
        // Either a stored session id or an open SDK session counts as already logged in, so login
        // is skipped.
        if (!TextUtils.isEmpty(LoginRepository.sessionId) || SkyProcessor.Holder.INSTANCE.isSessionOpen) {
            ServiceProxyFactory.Holder.instance.getActivityService().startService(this, intent.extras)
        } else {
            // Touched only to load the class
            LoginApi.defaultValue
            val loginCache = AutoLoginCache
            val cachedInfo = loginCache.getAutoLoginInfo()
            if (cachedInfo.isPwdLogin() || cachedInfo.isTokenLogin()) {
                // 尝试自动登录，在回调里处理登录结果
                val callback = object : ResultCallback<AuthData?> {
                    override fun onFailure(code: Int, msg: String) {
                        val activity = this@SplashActivity
                        ServiceProxyFactory.Holder.instance.getActivityService().openPage(activity, Bundle(), null)
                    }

                    override fun onSuccess(data: AuthData?) {
                        val activity = this@SplashActivity
                        ServiceProxyFactory.Holder.instance.getActivityService().startService(activity, activity.intent.extras)
                    }
                }
                // The SkyAuthCallback wrapper, not callback itself, is what both login calls and
                // the fallback below receive.
                val autoLoginCallback = SkyAuthCallback(callback)
                val logManager = LogManager
                // Opens an "autoLogin" log session with count 1 and caches it on the loop thread.
                // Only when the session is enabled is its timeoutTask posted, after
                // session.timeout.
                val session = logManager.createLog("autoLogin")
                session.extras["page"] = "PageChangeLogCache"
                session.count = 1
                ThreadHelper.runOnLoop(PutLogCacheTask(session))
                if (session.enabled) {
                    ThreadHelper.postToLoopDelayed(session.timeoutTask, session.timeout)
                }
                // The cache is read again. If it now holds neither login type, the else branch
                // calls onFailure with code 0, so the user still reaches openPage.
                val lastLoginInfo = loginCache.getAutoLoginInfo()
                if (lastLoginInfo.isPwdLogin()) {
                    logManager.recordChain("autoLogin", "pwd \u767b\u5f55")
                    // The password path sends loginName, pwdMd5, sessionId and others; the token
                    // path sends authToken, authUserId, sessionId and others instead.
                    LoginRepository.logByAccount(
                        true,
                        "86",
                        lastLoginInfo.loginName,
                        lastLoginInfo.pwdMd5,
                        lastLoginInfo.sessionId,
                        lastLoginInfo.others,
                        LoginRepository.AutoLoginResultCallback(5, autoLoginCallback)
                    )
                } else if (lastLoginInfo.isTokenLogin()) {
                    logManager.recordChain("autoLogin", "token \u767b\u5f55")
                    LoginRepository.loginByVisa(
                        lastLoginInfo.authToken,
                        lastLoginInfo.authUserId,
                        lastLoginInfo.sessionId,
                        lastLoginInfo.others,
                        LoginRepository.AutoLoginResultCallback(3, autoLoginCallback)
                    )
                } else {
                    logManager.recordChain("autoLogin", " \u4e0d\u80fd\u81ea\u52a8\u767b\u5f55")
                    autoLoginCallback.onFailure(0, "\u4e0d\u80fd\u81ea\u52a8\u767b\u5f55")
                }
            } else {
                // No usable cached credentials, so openPage is called directly without logging an
                // autoLogin chain.
                ServiceProxyFactory.Holder.instance.getActivityService().openPage(this, Bundle(), null)
            }
        }
    }

    // 拒绝隐私政策回调
    override fun onDisagree() {
        // onAgree is never reached on this path, so tasks queued under "isPoliciesAgreed" stay
        // unrun.
        DebugFlags.exitApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AgreementUtils.isAgreed(this)) { //已经同意过了
            onAgree()
        } else {
            // The same isUpdate flag goes to both the dialog and its result callback.
            val isUpdate = AgreementUtils.isHasUpdate
            AgreementUtils.showDialog(this, isUpdate, false, AgreementResultCallback(this, isUpdate))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // 延迟 2 秒执行
    override fun onPause() {
        super.onPause()
        // Scheduled on every pause, so pausing twice queues two FinishSplashTask runs.
        ThreadUtils.runOnUiThreadDelayed(FinishSplashTask(this), 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
