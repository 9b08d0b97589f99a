/*
 * Supplies the base configuration values and runs the app's start-up wiring. init only opens the
 * encrypted database. stop does the rest in order: logging and service proxies, then refreshing
 * the unpacked H5 bundle from the assets, then one-time login SDK setup, language, themes and
 * agreement handlers, then the login, security, Cosmos and sharing hooks. The login configurers
 * fill objects created in the one-time block, so they have to run after it. Several listeners in
 * this file read the values this class exposes, so the same instance is passed to them.
 */
package app.entry

import android.app.Application
import android.graphics.PointF
import app.globals.AppGlobals
import app.base.WindApp
import app.screen.DeviceInfo
import app.entry.agreement.AgreementConfigHandler
import app.db.DbTableHelper
import com.selmetix.auto.DbOpenHelperService
import com.selmetix.db.DBHelperConfig
import com.selmetix.db.DBInit
import com.selmetix.db.DatabaseHelper
import app.tasks.config.LanguageConfig
import app.entry.devtools.HideSettingsAction
import app.entry.devtools.TouchTracker
import app.hybrid.callback.HybridState
import app.login.init.AgreementConfigurer
import app.login.init.CommonConfigurer
import app.login.init.LoginRouter
import app.login.init.SkyLoginListener as SkyLoginCallback
import app.login.init.WeChatLoginConfigurer
import app.callback2.CosmosCallbackAdapter
import app.callback2.DefenderState
import app.logging.Logs
import app.logging.TagLogger
import app.router.ServiceProxyFactory
import app.core.kit.web.LaunchService
import app.web.task.DelegateRegistry
import app.login.LoginHelper
import app.login.config.CaptchaUrlConfig
import app.login.config.LoginSupportConfig
import app.agreement.locale.LanguageSettings
import app.login.request.LoginRepository
import app.sky.util.JsonUtils
import app.sky.util.LogUtils
import app.share2.ShareManager
import app.share.model.ShareConfig2
import app.sky2.SkyConnection
import app.debug.DebugFlags
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ZipUtils
import app.login.util.LogUtil
import com.selmetix.cosmos.api.CosmosApi
import com.selmetix.init.config.BaseConfig
import com.selmetix.log.log1.Logger
import com.selmetix.login.constant.model.AgreementConfig
import com.selmetix.login.constant.model.CommonConfig
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.percent.enterprise.web.PercentJs
import com.selmetix.percententerprise.R
import com.selmetix.share.config.PlatformName
import com.selmetix.sky.api.SkyInitApi
import app.helper.ActivityHelper
import java.io.File
import java.io.IOException

class InitConfig(val application: Application) : BaseConfig(application) {
    val h5ZipName: String = "h5.zip"

    public override fun init() {
        // The `!!` throws if loadConfig returns null, so the table configuration has to be
        // loadable before the database can be opened.
        DBInit.init(application, DBHelperConfig(DatabaseHelper.DB_NAME, DbTableHelper.Holder.INSTANCE.loadConfig(application, null)!!.dbVersion, DatabaseHelper.getKeyGenerator().generateKey(), DbOpenHelperService::class.java))
    }

    /**
     * Returning false here also turns off Logs in stop, because Logs.enabled is set from this
     * value.
     */
    override fun isReady(): Boolean = false

    override fun getAppKey(): String = "S35"

    override val productCode: String
        get() = "SALES.M.A"

    override fun isSecure(): Boolean {
        return true
    }

    override fun getMaxRetry(): Int = 27
    override fun getRetryCount(): Int = 2

    override fun getSign(): String {
        return "SID#00000000"
    }

    override fun getDeviceInfo(): DeviceInfo {
        LogUtil.logDebug("百分企业", "获取推送常量配置")
        return LanguageConfig.getInstance()
    }

    /**
     * Despite its name, this method runs the whole runtime setup; its steps depend on each other
     * in the order written.
     */
    public override fun stop() {
        Logs.enabled = isReady()
        val appContext = appContext
        val tagLogger = TagLogger()
        Logs.logger = tagLogger
        tagLogger.init(appContext)
        JsonUtils.errorHandler = ExceptionPrinter
        // The same callback object serves as both the activity service and the media service.
        val i = AppLoginCallback
        val serviceProxyFactory = ServiceProxyFactory.Holder.instance
        serviceProxyFactory.activityService = i
        serviceProxyFactory.mediaService = i

        // a non-empty asset root has to end with "/"
        val baseAssetPath = ""
        HybridState.baseAssetPath = baseAssetPath
        HybridState.zipName = h5ZipName
        // The check runs after the values are stored; with the empty root used here it always
        // passes.
        if (baseAssetPath != "" && !baseAssetPath.endsWith("/")) {
            throw IllegalArgumentException(" baseAssetPath 只能空或以 / 结尾")
        }
        val holder = WindApp.instance
        // Picks the Application whose files directory holds the bundle: WindApp's holder first,
        // then WindApp.sApp, then ActivityHelper's app.
        val filesApp: Application = if (holder != null) {
            holder.app
        } else {
            WindApp.sApp ?: ActivityHelper.getApp()
        }
        val h5Dir = File(filesApp.filesDir, "/h5/")
        val zipFile = File(h5Dir, HybridState.zipName)
        val codeDir = File(h5Dir, "h5Code")
        // With the empty root, the asset path is just "h5.zip"; it is copied to filesDir/h5/h5.zip
        // and unpacked into filesDir/h5/h5Code.
        val assetPath = HybridState.baseAssetPath + HybridState.zipName
        // the unpacked code is kept while the zip on disk matches the one in the assets
        var assetDigest = ""
        var upToDate = false
        // The digest is compared only when both the zip and the unpacked directory exist;
        // otherwise upToDate stays false and the bundle is rebuilt.
        if (zipFile.exists() && codeDir.exists()) {
            try {
                // The whole asset is read into memory to digest it; an IOException is printed and
                // the comparison below still runs.
                val stream = ActivityHelper.getApp().assets.open(assetPath)
                assetDigest = ActivityHelper.digest(ConvertUtils.inputStream2Bytes(stream))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            upToDate = ActivityHelper.getFileMd5(zipFile) == assetDigest
        }
        // When the bundle is stale or missing, the old files are removed, the asset is copied
        // again and the copy is unpacked.
        if (!upToDate) {
            if (zipFile.exists()) {
                zipFile.delete()
            }
            if (codeDir.exists()) {
                codeDir.delete()
            }
            if (!h5Dir.exists()) {
                h5Dir.mkdirs()
            }
            ActivityHelper.copyAssetToFile(assetPath, zipFile.toString())
            // A missing zip after the copy means the copy failed, and this is logged the same way
            // as a failed unzip.
            if (zipFile.exists()) {
                val files: List<File>? = try {
                    ZipUtils.unzipFile(zipFile, codeDir)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                // A null result comes from either an IOException or unzipFile returning null, and
                // both are logged as an unpacking error.
                if (files == null) {
                    Logger.log("init", "代码解压异常")
                }
            } else {
                Logger.log("init", "代码解压异常")
            }
        }
        ServiceProxyFactory.Holder.instance.launchService = LaunchService()

        // The sdkReady flag makes this block run once per process, even if stop is called again.
        if (!LoginHelper.sdkReady) {
            LoginHelper.sdkReady = true
            LoginHelper.context = application
            ActivityHelper.init(application)
            // AppGlobals gets the application only if it has no context yet; later code sets
            // AppGlobals.context again unconditionally.
            if (!AppGlobals.hasContext) {
                AppGlobals.initialized = false
                AppGlobals.context = application
            }
            if (!SkyInitApi.initialized) {
                SkyInitApi.init(application, this)
            }
            // These fresh config objects are filled in later by WeChatLoginConfigurer and
            // CommonConfigurer, so they have to be created first.
            LoginHelper.commonConfig = CommonConfig()
            LoginHelper.dialogBuilderMap = LinkedHashMap()
            LoginHelper.agreementConfig = AgreementConfig()
            LoginHelper.loginRepository = LoginRepository
            LoginHelper.loginStatusHolder = CaptchaUrlConfig()
            LoginHelper.loginSupportConfig = LoginSupportConfig()
            SkyConnection.SingletonHolder.INSTANCE.addListener(LoginHelper.statusNotifierProxy)
            LogUtils.log(" LoginApi 初始化成功 ****")
        }
        if ((AppGlobals.initialized || DebugFlags.isDebug()) && !LoginHelper.sdkReady) {
            throw Exception(" LoginApi 未初始化 ")
        }
        val language = "cn"
        // The language is set only when it is "en" or "cn"; the constant "cn" always passes.
        if (arrayOf("en", "cn").contains(language)) {
            LanguageSettings.language = language
        }
        LoginHelper.isSupportMoreLanguage = false
        AppGlobals.context = application
        LogUtils.log(" setLanguage 设置语言 languageStr= " + language + "， isSupportMoreLanguage=" + false)

        WeChatLoginConfigurer.accept(LoginHelper.loginSupportConfig)
        LoginHelper.loginListener = LoginRouter()
        // The `!!` relies on commonConfig having been assigned, either in the one-time block above
        // or by an earlier run.
        CommonConfigurer.accept(LoginHelper.commonConfig!!)
        LogUtils.log(" 配置commonConfig **** \n ${LoginHelper.commonConfig}")

        // A second agreement handler is applied further down, after the theme and touch setup.
        LoginHelper.changeAgreementConfig(AgreementConfigurer)
        val themeType = 0
        val themeConfig = ThemeConfig().apply {
            loginBtnBgDrawableResId =
                R.drawable.login_btn_bg_427ddd
            agreementDialogAgreeBtnTxtColorId =
                R.color.color_highlight_blue
            agreementDialogColorResId =
                R.color.color_highlight_blue
            agreementClickColorResId =
                R.color.color_highlight_blue
            highlightColorId =
                R.color.color_highlight_blue
            checkBoxStyleResId =
                R.drawable.checkbox_style_new
        }
        // Theme 0 gets the customised colours and drawables, and theme 1 gets defaults; putAll
        // replaces any existing entries with these keys.
        val themes = mutableMapOf(themeType to themeConfig, 1 to ThemeConfig())
        if (arrayOf(themeType, 1, 2).contains(themeType)) {
            ThemeConfig.themeType = themeType
        }
        ThemeConfig.themes.putAll(themes)
        LogUtils.log(" setThemeConfig 设置主题 themeType=$themeType")

        //登录
        val skyLoginCallback = SkyLoginCallback(application)
        LoginRepository.listener = skyLoginCallback
        // The point's x is the screen width and its y is one twelfth of that, for example 1080
        // gives y = 90.
        val longClickListener = PointF().apply {
            x = ActivityHelper.getScreenWidth().toFloat()
            y = x / 12
        } to HideSettingsAction()
        // The pair is added only if an equal pair is not already in the list, so repeated runs do
        // not register it twice.
        if (!TouchTracker.longClickListeners.contains(longClickListener)) {
            TouchTracker.longClickListeners.add(longClickListener)
        }
        LoginHelper.changeAgreementConfig(AgreementConfigHandler)
        ///初始化h5配置信息
        DelegateRegistry.delegates["wdobject"] = PercentJs::class.java

        ///添加微信配置
        val shareConfigs = arrayListOf<ShareConfig2>().apply {
            add(ShareConfig2(PlatformName.WeChatMoment).apply {
                putExtra("appId", "YOUR_WECHAT_APP_ID")
            })
        }

        // On a successful login response, this listener points Cosmos at its server and creates
        // the notification channels.
        SkyConnection.SingletonHolder.INSTANCE.addListener(SkyLoginListener(this))

        val defenderConfig = SkyConfigProvider(this)
        // The defender reads its product key and app id from this config through
        // SkyConfigProvider.
        DefenderState.defenderConfig = defenderConfig
        defenderConfig.isEnabled()

        val cosmosCallback = CosmosCallbackAdapter()
        CosmosApi.registerStatusListener(cosmosCallback)

        val headerInterceptor = SecurityHeaderInterceptor()
        // Each request's headers then pass through SecurityHeaderInterceptor, which tracks the
        // session value it returns.
        SkyInitApi.headerProvider = headerInterceptor

        // Sharing is initialised last, with only the WeChat Moments entry built above.
        ShareManager.init(this.appContext, shareConfigs)
    }
}
