/*
 * Runs the app's startup framework: the constructor prepares logging, preferences and the base
 * application context, and Bootstrap2.start then collects Initializer classes from manifest
 * meta-data and its argument and builds each one. Every initializer is built after its
 * dependencies and stored in an insertion-ordered map, so later onCreate and configuration
 * callbacks follow that same order. Process detection decides which initializers may run outside
 * the main process. Failures are rethrown when the registry reports ready (or, with no instance,
 * when debugMode is set) and otherwise handed to CrashHandler. The companion holds the shared
 * instance that most static accessors require.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import app.globals.AppGlobals
import app.base.activity.LauncherScheduler
import app.callback3.Consumer
import app.jump.defaults.FactoryLoadTask
import app.jump.defaults.InterceptorLoadTask
import app.jump.defaults.JumpManager
import app.screen.AppSettings
import app.screen.ModuleHub
import app.crash.CrashHandler
import app.process.ProcessUtils
import app.util2.AppContext
import app.util2.PrefsHelper
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.component.BaseApplication
import com.selmetix.init.config.ConfigNotifyListener
import com.selmetix.init.config.IService
import com.selmetix.init.iface.IReInitConfig
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.init.jump.interceptor.JumpInterceptorsInit1
import com.selmetix.log.log2.WLog2
import com.selmetix.util.AppLanguageUtils
import app.helper.ActivityHelper
import lib.lifecycle.ActivityMonitorListener
import app.debug.DebugFlags
import app.login.util.LogUtil

class WindApp(app: Application, config: ModuleHub) {
    val app: Application = app
    val registry: ModuleHub = config
    /**
     * Keyed by class and filled in dependency-first order: if A depends on B, B is stored before
     * A, so onCreate runs for B first.
     */
    val initializers: MutableMap<Class<out Initializer>, Initializer> = LinkedHashMap()
    var initializerClasses: MutableList<Class<out Initializer>> = java.util.ArrayList()
    /**
     * Starts as the package name; Bootstrap2.start replaces it with the real process name only
     * when the two differ.
     */
    var processName: String = ""
    var mainProcess: Boolean = true
    var initialized: Boolean = false

    init {
        ActivityHelper.init(app)
        // The helper is created once and kept across later constructions.
        if (PrefsHelper.instance == null) {
            PrefsHelper.instance =
                PrefsHelper(app)
        }
        WLog2.init(app, WLog2.LogLevel.M_INFO)
        processName = app.packageName
        if (BaseApplication.instance == null || BaseApplication.baseContext == null) {
            val dummy = BaseApplication()
            dummy.attachBaseContext(app)
            val componentListener: ComponentListener =
                ComponentListener()
            app.registerComponentCallbacks(componentListener)
        }
        val activityListener: ActivityListener =
            ActivityListener()
        DebugFlags.register(activityListener)
    }

    /**
     * The main process accepts every initializer; other processes need either all-process support
     * or their exact name in the supported list. Example: in "pkg:remote", an initializer listing
     * only "pkg" is skipped.
     */
    fun shouldInitialize(initializer: Initializer): Boolean {
        try {
            val set = ProcessSet()
            initializer.setSupportProcesses(set)
            return mainProcess || set.isSupportAllProcess() || set.getSupportProcessesList().contains(
                processName
            )
        } catch (throwable: Throwable) {
            val current =
                instance
            val app = current?.app ?: sApp ?: ActivityHelper.getApp()
            WLog2.log(
                app,
                WLog2.LogLevel.ERROR,
                "init",
                "initializer.name = " + initializer.javaClass.name
            )
            // A failure while reading the supported processes is logged and the initializer still
            // runs.
            return true
        }
    }

    /**
     * Depth-first build with cycle detection: `initializing` holds the classes on the current
     * path, and a class already in `initializers` is skipped.
     */
    @Throws(Exception::class)
    fun initialize(cls: Class<out Initializer>, initializing: MutableSet<Class<out Initializer>>) {
        try {
            // Example cycle A→B→A: the inner call for A finds A in the set and throws. In debug
            // this climbs out through every level; otherwise it is reported, and B and then A
            // still attach.
            if (initializing.contains(cls)) {
                throw IllegalStateException(
                    String.format(
                        "Cannot initialize %s. Cycle detected.",
                        *arrayOf<Any>(cls.name)
                    )
                )
            } else if (this.initializers.containsKey(cls)) {
                return
            } else {
                try {
                    initializing.add(cls)
                    val initializer: Initializer = cls.getDeclaredConstructor().newInstance()
                    // A skipped class is not stored, so another root that depends on it will retry
                    // it and skip it again.
                    if (!shouldInitialize(initializer)) {
                        return
                    }
                    val arrayList = ArrayList<Class<out Initializer>>()
                    try {
                        // If dependencies() throws, the error is logged and the initializer is
                        // built as if it had none.
                        arrayList.addAll(initializer.dependencies())
                    } catch (th: Throwable) {
                        val current =
                            instance
                        WLog2.log(
                            current?.app ?: sApp ?: ActivityHelper.getApp(),
                            WLog2.LogLevel.ERROR,
                            "init",
                            "doInitialize initializer.name = " + initializer.javaClass.name
                        )
                    }
                    // dependencies are initialized before the initializer itself
                    if (!arrayList.isEmpty()) {
                        var `iterator` =
                            arrayList.iterator()
                        while (`iterator`.hasNext()) {
                            val dependency = `iterator`.next()
                            if (!initializers.containsKey(dependency)) {
                                this.initialize(dependency, initializing)
                            }
                        }
                    }
                    if (ReInitState.reInitialized) {
                        String.format("Initializing %s", *arrayOf<Any?>(cls.name))
                    }
                    val appInit: Initializer = initializer.attach(
                        app, registry
                    )
                    if (ReInitState.reInitialized) {
                        String.format("Initialized %s", *arrayOf<Any?>(cls.name))
                    }
                    // The class is recorded only after attach returns, and leaves the in-progress
                    // set in finally. The stored value is what attach returns, not the constructed
                    // object.
                    this.initializers.put(cls, appInit)
                    return
                } catch (e: Throwable) {
                    // Every failure, including a skipped constructor or a failing attach, is
                    // wrapped so the outer handler chooses between rethrowing and reporting.
                    throw Exception(e)
                } finally {
                    initializing.remove(cls)
                }
            }
        } catch (e: Exception) {
            // Reads as true when the registry is ready, or, with no instance, when debugMode is
            // set.
            val isDebuggable =
                instance?.registry?.isReady() ?: debugMode
            if (isDebuggable) {
                throw Exception(e)
            } else {
                CrashHandler.INSTANCE.reportAsync(e)
            }
        }
    }

    fun onConfigChanged(newConfig: Configuration) {
        // Every stored initializer hears about the change before the language check, in the order
        // it was built.
        val iterator = initializers.values.iterator()
        while (iterator.hasNext()) {
            iterator.next().onConfigurationChanged(newConfig)
        }
        // the language context is only rebuilt when the chosen language differs from the current locale
        var sameLanguage = false
        val languageContext = AppLanguageUtils.appContext
        if (languageContext != null) {
            val resources = languageContext.resources
            val languageType = AppLanguageUtils.selectedType
            if (resources != null && languageType != null) {
                val currentLocale = resources.configuration.locale
                var languageLocale = languageType.languageLocale
                if (languageLocale == null) {
                    // no explicit locale: Chinese if the system uses it, English otherwise
                    val systemLocale = Resources.getSystem().configuration.locale
                    val chinese = AppLanguageUtils.LanguageType.CHINESE
                    languageLocale = if (AppLanguageUtils.isSameLocale(systemLocale, chinese.languageLocale)) {
                        chinese.languageLocale
                    } else {
                        AppLanguageUtils.LanguageType.ENGLISH.languageLocale
                    }
                }
                // Example: a selected locale of English with current resources also in English
                // leaves the context untouched.
                if (AppLanguageUtils.isSameLocale(languageLocale, currentLocale)) {
                    LogUtil.logDebug("AppLanguageUtils", "isSameLanguage, but no change")
                    sameLanguage = true
                }
            }
        }
        if (!sameLanguage) {
            val current =
                instance
            // Rebuilds the localized context and publishes it to both global holders, so later
            // lookups see the new resources.
            val resContext = AppLanguageUtils.applyStoredLanguage(
                current?.app ?: sApp ?: ActivityHelper.getApp()
            )
            AppGlobals.context = resContext
            AppContext.appContext = resContext
            registry.addListener(
                IReInitConfig::class.java,
                ReInitListener.instance
            )
            DebugFlags.setDebug(false)
        }
    }

    /**
     * Forwards configuration changes to the shared instance. It expects `instance` to be set,
     * because `!!` throws NullPointerException when it is null. Memory callbacks are ignored.
     */
    class ComponentListener : ComponentCallbacks2 {
        override fun onLowMemory() {
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            instance!!.onConfigChanged(newConfig)
        }

        override fun onTrimMemory(level: Int) {
        }
    }

    /**
     * Each time an activity comes to the foreground, the launcher scheduler is raised to level 4.
     */
    class ActivityListener : ActivityMonitorListener {
        override fun onBackground(activity: Activity?) {
        }

        override fun onForeground(activity: Activity) {
            LauncherScheduler.initLevel(4)
        }
    }

    /**
     * Startup entry point with a fixed order: process detection, jump plugins, screen receiver,
     * initializer discovery, dependency-ordered construction, onCreate calls, registry init, and
     * finally the scheduler levels 0 and 1.
     */
    object Bootstrap2 {
        @JvmStatic
        fun start(classes: List<Class<out Initializer>>) {
            // Does nothing when no instance has been set. The `initialized` flag makes later calls
            // no-ops.
            val windApp = instance ?: return
            if (windApp.initialized) return
            windApp.initialized = true
            try {
                // A failure to read the process name leaves the defaults, so the process is
                // treated as the main one.
                val name = ProcessUtils.getProcessName(windApp.app)
                if (name != null && windApp.processName != name) {
                    windApp.mainProcess = false
                    windApp.processName = name
                }
            } catch (exception: Exception) {
            }
            // Runs again when a previous load produced no factories. The interceptor goes to the
            // front of the list, and both load tasks run on background threads, so startup
            // continues before they finish.
            if (!JumpManager.didPlugins || JumpManager.factories.size == 0) {
                JumpManager.didPlugins = true
                JumpManager.interceptors.add(0, JumpInterceptorsInit1())
                ThreadUtils.executeByCached(FactoryLoadTask())
                ThreadUtils.executeByCached(InterceptorLoadTask())
            }
            val enabled = AppSettings.isMonkeyTest
            try {
                AppSettings.screenReceiver =
                    AppSettings.ScreenReceiver()
                val intentFilter: IntentFilter = IntentFilter()
                intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
                intentFilter.addAction("android.intent.action.SCREEN_ON")
                intentFilter.addAction("android.intent.action.SCREEN_OFF")
                // If registration fails, only the stack trace is printed and startup goes on.
                getApplication().registerReceiver(AppSettings.screenReceiver, intentFilter)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            val windInitEnabled = windApp.registry.isReady()
            // Records registry readiness for the rest of the process.
            ReInitState.reInitialized = windInitEnabled
            val packageManager = ActivityHelper.getApp().packageManager
            val pkgName = ActivityHelper.getApp().packageName
            try {
                // Without GET_META_DATA metaData is not filled.
                val ai = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                val md = ai.metaData
                // manifest meta-data entries whose value is "android.wind.startup" name initializer classes
                val namesToClasses = md?.keySet()?.map { name ->
                    val type: Any? = md[name]
                    if (!"android.wind.startup".equals(type)) {
                        return@map
                    }
                    val cls = try {
                        Class.forName(name)
                    } catch (notFound: ClassNotFoundException) {
                        return@map
                    }
                    if (Initializer::class.java.isAssignableFrom(cls) &&
                        !windApp.initializerClasses.contains(cls)
                    ) {
                        windApp.initializerClasses.add(cls as Class<out Initializer>)
                    }
                }
            } catch (exception: PackageManager.NameNotFoundException) {
                val windApp = instance
                val isDebuggable =
                    windApp?.registry?.isReady() ?: debugMode
                if (isDebuggable) {
                    throw Exception(exception)
                } else {
                    CrashHandler.INSTANCE.reportAsync(exception)
                }
            }
            // Classes passed in are added after the manifest ones, without duplicates.
            for (initializerClass in classes) {
                if (!windApp.initializerClasses.contains(initializerClass)) {
                    windApp.initializerClasses.add(initializerClass as Class<out Initializer>)
                }
            }
            // One path set is reused and cleared before each root, so cycle detection only covers
            // the current chain.
            val parents = LinkedHashSet<Class<out Initializer>>()
            windApp.initializerClasses.map { clazz ->
                parents.clear()
                windApp.initialize(clazz, parents)
            }
            LauncherScheduler.initLevel(0)
            // onCreate follows the map's order, which puts dependencies first. A failure either
            // aborts startup (when ready or debug) or is reported, and the remaining onCreate
            // calls still run.
            for (initializer in windApp.initializers.values) {
                try {
                    initializer.onCreate()
                } catch (throwable: Throwable) {
                    val windApp = instance
                    val isDebuggable =
                        windApp?.registry?.isReady() ?: debugMode
                    if (isDebuggable) {
                        throw Exception(throwable)
                    } else {
                        CrashHandler.INSTANCE.reportAsync(throwable)
                    }
                }
            }
            // The registry is initialized only after every onCreate has run.
            windApp.registry.init()
            LauncherScheduler.initLevel(1)
        }
    }


    companion object {
        @JvmField
        var instance: WindApp? = null
        @JvmField
        var sApp: Application? = null
        @JvmField
        var debugMode: Boolean = false

        @JvmStatic
        val moduleHub: ModuleHub
            get() = (instance ?: throw Exception("WindApp not init")).registry

        @JvmStatic
        fun <T> getService(cls: Class<T>): T {
            val windApp = instance ?: throw Exception("WindApp not init")
            // The unchecked cast means a wrong registration shows up as ClassCastException at the
            // caller's use site.
            return windApp.registry.lookup(cls, cls) as T
        }

        @JvmStatic
        fun getApplication(): Application {
            // Prefers the instance's app, then sApp, then ActivityHelper.
            return instance?.app ?: sApp ?: ActivityHelper.getApp()
        }

        @JvmStatic
        fun <T : IService> getServiceOrNull(cls: Class<T>): T? {
            // Throws when no instance has been set; null when no such service is registered.
            val windApp = instance ?: throw Exception("WindApp not init")
            return windApp.registry.lookup(cls, cls) as T?
        }

        @JvmStatic
        val isDebug: Boolean
            get() {
                val current: WindApp? = instance
                var windInitEnabled: Boolean
                windInitEnabled = if (current == null) debugMode else current.registry.isReady()
                return windInitEnabled
            }

        @JvmStatic
        fun <T : ConfigNotifyListener> observeConfig(type: Class<T>, function1: Consumer<T>) {
            val windApp = instance ?: throw Exception("WindApp not init")
            windApp.registry.addListener(type, function1)
        }
    }
}
