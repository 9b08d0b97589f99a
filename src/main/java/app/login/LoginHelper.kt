/*
 * Holds process-wide login state in a singleton: it launches the login page, relays SDK status
 * events, and keeps privacy-agreement versions in sync. context, agreementConfig and
 * loginSupportConfig are lateinit, so they must be assigned before login, changeAgreementConfig or
 * the proxy callbacks use them, or reading them throws. statusNotifierProxy receives events, acts
 * on some of them, and forwards most to the outside statusNotifier. changeAgreementConfig lets a
 * caller edit agreementConfig in place and then fetches agreement versions, either from a cache or
 * through a request sent before login.
 */
package app.login

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContextWrapper
import app.agreement.dialog.DialogViewFactory
import app.base.activity.AppLifecycleManager
import app.callback3.Consumer
import app.device.DeviceIds
import login.callback.LoginNavigator
import login.callback.PageCallback
import app.login.config.CaptchaUrlConfig
import app.login.config.LoginSupportConfig
import app.login.dispatch.FunctionDispatchTask
import app.login.privacy.AgreementUtils
import app.login.request.LoginApi
import app.login.request.LoginRepository
import app.login.privacy.AgreementVersionSyncCallback
import app.login.privacy.PrivacyAgreementManager
import app.login.privacy.PrivacyReportCallback
import app.login.privacy.PrivacyRequestBundle
import app.login.privacy.PrivacyResponseCallback
import app.login.privacy.PrivacySignBundle
import app.login.privacy.PrivacyVersionCallback
import app.login.privacy.AgreementMeta
import app.net.state.NetState
import app.sky.callback.LoginStatusListener
import app.sky.util.LogUtils
import app.sky.util.ToastHelper
import app.sky2.ValueHolder
import app.util2.ThreadHelper
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.login.agreement.PrivacyResponse
import com.selmetix.login.constant.model.AgreementConfig
import com.selmetix.login.constant.model.CommonConfig
import com.selmetix.login.function.LoginUserAction
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.protocol.processor.RequestBundle
import login.country.SelectionState
import login.host.LoginArgs

/**
 * 登录入口封装类
 *
 */
@SuppressLint("StaticFieldLeak")
object LoginHelper {

    /**
     * Used for the device id and the local agreement check, and as the fallback context when no
     * activity is current.
     */
    lateinit var context: Application

    /**
     * When null, login completes the page callback at once with empty LoginArgs, and the proxy's
     * interrupt opens no page but still returns true.
     */
    @JvmField
    var loginListener: LoginNavigator? = null

    @JvmField
    var dialogBuilderMap: Map<Int, DialogViewFactory> = LinkedHashMap()

    /**
     * Defaults to the LoginRepository object and can be replaced.
     */
    @JvmField
    var loginRepository: LoginApi = LoginRepository

    @JvmField
    var isSupportMoreLanguage = false

    @JvmField
    var sdkReady = false

    /**
     * Read by changeAgreementConfig and by onSkyLoginResp, so it must be set before either runs.
     */
    lateinit var agreementConfig: AgreementConfig

    @JvmField
    var commonConfig: CommonConfig = CommonConfig()

    @JvmField
    var loginSession: SelectionState? = null

    @JvmField
    var loginStatusHolder: CaptchaUrlConfig? = null

    /**
     * Read only when an auto-login is interrupted, to list the supported login types.
     */
    lateinit var loginSupportConfig: LoginSupportConfig

    @JvmField
    var isTaskLinkLogin = false

    /**
     * 外部设置的状态监听
     */
    @JvmField
    var statusNotifier: LoginStatusListener? = null

    /**
     * 内部状态监听，处理后转发给 statusNotifier
     */
    @JvmField
    val statusNotifierProxy: LoginStatusListener = object : LoginStatusListener {
        // Returns true only for an auto-login with a positive code, and then opens the login page
        // with error extras. For example, isAutoLogin=true and code=3 give login_error_code 99 and
        // LOGIN_RESULT_CODE 3, and statusNotifier is not consulted. In every other case
        // statusNotifier decides, and the result is false if none is set.
        override fun onInterruptFirstLoginCall(isAutoLogin: Boolean, code: Int): Boolean {
            if (isAutoLogin && code > 0) {
                LogUtils.log(" onInterruptFirstLoginCall code=$code")
                // The current activity is preferred so the page starts from visible UI, with the
                // application as fallback.
                val wrapper: ContextWrapper = AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity ?: context
                val loginArgs = LoginArgs().apply {
                    extras.putInt("login_error_code", 99)
                    extras.putInt("LOGIN_RESULT_CODE", code)
                    // 未配置支持方式时使用默认支持方式 (buildLoginTypes gives the defaults while none is configured)
                    extras.putIntegerArrayList("support_types", ArrayList(LoginHelper.loginSupportConfig.buildLoginTypes().keys))
                }
                loginListener?.startFragment(wrapper, false, 0, loginArgs)
                return true
            }
            // Covers code 0 or below and manual logins.
            return statusNotifier?.onInterruptFirstLoginCall(isAutoLogin, code) ?: false
        }

        // Like most overrides here, this only forwards, and it does nothing while statusNotifier
        // is null.
        override fun onNetWorKStatusChange(netState: NetState?, type: Int, state: Int) {
            statusNotifier?.onNetWorKStatusChange(netState, type, state)
        }

        // Forwards first, then on respCode 0 reports the user's consent to the privacy version,
        // but only if SDK agreement updates are on and the user has agreed locally.
        override fun onSkyLoginResp(respCode: Int) {
            statusNotifier?.onSkyLoginResp(respCode)
            if (respCode == 0) {
                if (agreementConfig.enableSdkUpdateAgreement && AgreementUtils.isAgreed(context)) {
                    val userPrivacyMata: AgreementMeta = agreementConfig.userPrivacyMata
                    LogUtils.log("隐私协议：用户授权上报")
                    val bundle: RequestBundle<PrivacyResponse> = PrivacySignBundle()
                    // Sends the logged-in user id, the privacy meta's id and version, and an empty
                    // last field, with the result delivered on the main thread.
                    bundle.setRequestData(
                        SkyProcessor.Holder.INSTANCE.userIdOrDefault,
                        agreementConfig.getCustomUserType(),
                        userPrivacyMata.id,
                        agreementConfig.platformType,
                        userPrivacyMata.version,
                        ""
                    ).setAppClass(2909).setCommandId(18070).setListener(PrivacyReportCallback(null))
                        .setSkyLog(ValueHolder("查询隐私协议确认")).setOnMainThread(true)
                        .postRequest()
                }
            }
        }

        override fun onSkySiteChanged(oldServerBlock: SkyServerBlock?, newServerBlock: SkyServerBlock?) {
            statusNotifier?.onSkySiteChanged(oldServerBlock, newServerBlock)
        }

        override fun onSkyStatusChange(status: Int, detailMsg: String?) {
            statusNotifier?.onSkyStatusChange(status, detailMsg)
        }

        override fun onSpeedStatusChange(status: Int, detailMsg: String?) {
            statusNotifier?.onSpeedStatusChange(status, detailMsg)
        }

        override fun onSessionIdChanged(sessionId: String) {
            statusNotifier?.onSessionIdChanged(sessionId)
        }

        override fun onStateChanged(type: Int, state: Int) {
            statusNotifier?.onStateChanged(type, state)
        }

        // This event is deliberately dropped and never reaches statusNotifier.
        override fun onImSkyStatusChange(status: Int, detailMsg: String?) {}
    }

    /**
     * 拉起登陆服务
     *
     * @param iLoginNotification
     * @param loginMode
     * @param apply
     */
    fun login(
        iLoginNotification: PageCallback,
        loginMode: Int,
        apply: LoginArgs
    ) {
        // The device id and uuid are packaged under "loginAction" and queued on ThreadHelper's
        // loop before the page is shown.
        val dispatchTask = FunctionDispatchTask(
            "loginAction", arrayOf(
            "deviceId" to DeviceIds.getOrCreateDeviceId(context),
            "uuid" to SkyProcessor.Holder.INSTANCE.deviceUuid
        ))
        ThreadHelper.runOnLoop(dispatchTask)

        // Only modes 2, 5, 20 and 1 record a user action, and any other mode sends none.
        when (loginMode) {
            2 -> {
                LoginUserAction.sendAction("oneKeyLogin")
            }
            5 -> {
                LoginUserAction.sendAction("accountLogin")
            }
            20 -> {
                LoginUserAction.sendAction("wxLogin")
            }
            1 -> {
                LoginUserAction.sendAction("phoneNumberLogin")
            }
        }
        // With no navigator, no page appears and the caller is told it is done with empty args.
        if (null != loginListener) {
            loginListener!!.showPage(iLoginNotification, loginMode, apply)
        } else {
            iLoginNotification.onPageDone(LoginArgs())
        }
    }

    /**
     * The consumer mutates the shared agreementConfig first, so the sync below sees the caller's
     * changes, and returning this allows chaining.
     */
    fun changeAgreementConfig(resetTask: Consumer<in AgreementConfig>): LoginHelper {
        resetTask.accept(agreementConfig)
        if (agreementConfig.enableSdkUpdateAgreement) {
            val manager = PrivacyAgreementManager
            // The user agreement and privacy metas are always synced, and the disclaimer only when
            // it is non-null, merged against the cached configs.
            val configs: MutableList<AgreementMeta> =
                arrayListOf(
                    agreementConfig.userAgreementMata,
                    agreementConfig.userPrivacyMata
                )
            agreementConfig.disclaimerMata?.let { configs.add(it) }
            manager.syncConfigs(configs, manager.loadCachedConfigs())
            val syncCallback = AgreementVersionSyncCallback
            val platformType = agreementConfig.platformType
            // In debug builds an empty platformType shows a toast and skips the fetch, while other
            // builds send the request even with it empty.
            if (SkyInitApi.isDebugMode() && platformType.isEmpty()) {
                ToastHelper.showToastMessage("隐私协议 platformType 不能为空")
            } else {
                // Versions already fetched are applied straight to the sync callback with no
                // network call.
                val cachedConfigs = PrivacyAgreementManager.cachedConfigs
                if (null != cachedConfigs) {
                    LogUtils.logWithTag("隐私协议", "已经获取远程版本 onChanged=" + cachedConfigs.first)
                    syncCallback.accept(PrivacyAgreementManager.cachedConfigs!!)
                } else {
                    val listener = PrivacyVersionCallback(syncCallback)
                    val bundle: RequestBundle<PrivacyResponse> = PrivacyRequestBundle()
                    // Before login, the user id and agreement id are 0 and the version fields are
                    // empty, unlike the post-login report.
                    bundle.setRequestData(
                        0,
                        agreementConfig.getCustomUserType(),
                        0,
                        platformType,
                        "",
                        ""
                    ).setAppClass(2909).setCommandId(18069).setListener(PrivacyResponseCallback(listener))
                        .setSkyLog(ValueHolder("查询隐私协议最新版本及确认情况"))
                        .setOnMainThread(true).postRequestBeforeLogin()
                }
            }
        }
        // Logged whether or not a sync was attempted.
        LogUtils.log(" changeAgreementConfig agreementConfig=$agreementConfig")
        return this
    }
}
