/*
 * Measures the pixel rectangle an activity's window occupies, choosing a strategy by Android
 * release. getScreenWidth takes the width from getScreenBounds for an activity and from the
 * default display for other contexts. getScreenBounds uses current window metrics on Android 11
 * and later, the hidden WindowConfiguration bounds on Android 10, getRealBounds on Android 9, the
 * display rect on Android 7 and 8, and the real display size below that. When a full-screen area
 * falls exactly one navigation bar short of the real display, the bar height is added back.
 * getRealBounds also extends the area past cutout safe insets.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowManager
import androidx.annotation.RequiresApi
import app.debug.DebugFlags
import app.globals.AppGlobals
import app.login.util.LogUtil
import java.lang.reflect.InvocationTargetException
import kotlin.jvm.JvmStatic

object ScreenUtils {
    @JvmField
    val TAG: String = ScreenUtils::class.java.simpleName

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // An Application context cannot tell which window is meant, so split or parallel windows
        // would report wrong sizes. The check throws once the app is initialized or in debug;
        // otherwise the call falls through to the display size.
        if (context is Application) {
            if (AppGlobals.initialized || DebugFlags.isDebug()) {
                throw IllegalStateException("context不能传入Application，需要传入Activity对象，平行窗口会出错")
            }
        }
        if (context is Activity) {
            return getScreenBounds(context).bounds.width()
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (wm == null) {
                // -1 tells the caller that no WindowManager was available.
                return -1
            }
            val point = Point()
            // Non-activity contexts get the default display's width, not the width of any
            // particular window.
            wm.defaultDisplay.getSize(point)
            return point.x
        }
    }

    @JvmStatic
    fun getScreenBounds(activity: Activity): ScreenBounds {
        var bounds: Rect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 如果是android 11以上版本
            bounds = activity.windowManager.currentWindowMetrics.bounds
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 如果是android Q，用反射方式获取窗口边界
            val configuration = activity.resources.configuration
            // Android 10 reads the hidden Configuration.windowConfiguration field and its
            // getBounds result; any reflection failure switches to getRealBounds instead.
            try {
                val windowConfigurationField =
                    Configuration::class.java.getDeclaredField("windowConfiguration")
                windowConfigurationField.setAccessible(true)
                val windowConfiguration = windowConfigurationField[configuration]

                // 获得WindowConfiguration中的getBounds方法
                val getBoundsMethod =
                    windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                // 执行
                val bounds2 = getBoundsMethod.invoke(windowConfiguration) as Rect
                // Copying keeps later edits to the result off the rect that getBounds returned.
                bounds = Rect(bounds2)
            } catch (e: NoSuchFieldException) {
                bounds = getRealBounds(activity)
            } catch (e: NoSuchMethodException) {
                bounds = getRealBounds(activity)
            } catch (e: IllegalAccessException) {
                bounds = getRealBounds(activity)
            } catch (e: InvocationTargetException) {
                bounds = getRealBounds(activity)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 如果是android P，只需要可用反射方式检查是否有导航栏
            bounds = getRealBounds(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 如果是android N，使用getRectSize，可能减去了虚拟导航栏高度
            bounds = Rect()
            @Suppress("DEPRECATION")
            val display = activity.windowManager.defaultDisplay
            @Suppress("DEPRECATION")
            display.getRectSize(bounds)
            // In multi-window mode the rect size stands; only a full-screen window gets the
            // navigation bar added back.
            if (!activity.isInMultiWindowMode) {
                val realSize = Point()
                @Suppress("DEPRECATION")
                display.getRealSize(realSize)
                val navigationBarHeight = getNavigationBarHeight(activity)
                // For example, a 1080x2400 display with a 126-pixel bar that reports bottom 2274
                // gives 2274 + 126 = 2400, so bottom becomes 2400. A bar on the right is matched
                // the same way against the width.
                if (bounds.bottom + navigationBarHeight == realSize.y) {
                    bounds.bottom += navigationBarHeight
                } else if (bounds.right + navigationBarHeight == realSize.x) {
                    bounds.right += navigationBarHeight
                }
            }
        } else {
            // android N以下，采用老方法算高度, 可能减去了虚拟导航栏高度
            @Suppress("DEPRECATION")
            val display = activity.windowManager.defaultDisplay
            val point = Point()
            @Suppress("DEPRECATION")
            display.getRealSize(point)
            bounds = Rect()
            // A zero dimension from getRealSize is treated as unusable, and getRectSize fills the
            // rect instead.
            if (point.x != 0 && point.y != 0) {
                bounds.right = point.x
                bounds.bottom = point.y
            } else {
                @Suppress("DEPRECATION")
                display.getRectSize(bounds)
            }
        }
        return ScreenBounds(bounds)
    }

    /**
     * Reads the hidden WindowConfiguration by reflection, taking getBounds in multi-window mode
     * and getAppBounds otherwise, and falls back to the display rect size when reflection fails. A
     * full-screen result is then widened by the navigation bar. If it still does not cover the
     * real display, it is widened by the cutout safe insets.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun getRealBounds(activity: Activity): Rect {
        var bounds = Rect()
        val configuration = activity.resources.configuration
        try {
            val windowConfigurationField =
                Configuration::class.java.getDeclaredField("windowConfiguration")
            windowConfigurationField.setAccessible(true)
            val windowConfiguration = windowConfigurationField[configuration]

            if (activity.isInMultiWindowMode) {
                // 调用WindowConfiguration的getBounds方法
                val getBoundsMethod =
                    windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                // 执行
                bounds.set(getBoundsMethod.invoke(windowConfiguration) as Rect)
            } else {
                // 调用WindowConfiguration的getAppBounds方法
                val getAppBoundsMethod =
                    windowConfiguration.javaClass.getDeclaredMethod("getAppBounds")
                // 执行
                bounds.set(getAppBoundsMethod.invoke(windowConfiguration) as Rect)
            }
        } catch (e: NoSuchFieldException) {
            activity.windowManager.defaultDisplay.getRectSize(bounds)
        } catch (e: NoSuchMethodException) {
            activity.windowManager.defaultDisplay.getRectSize(bounds)
        } catch (e: IllegalAccessException) {
            activity.windowManager.defaultDisplay.getRectSize(bounds)
        } catch (e: InvocationTargetException) {
            activity.windowManager.defaultDisplay.getRectSize(bounds)
        }
        val display = activity.windowManager.defaultDisplay
        val realSize = Point()
        @Suppress("DEPRECATION")
        display.getRealSize(realSize)
        if (!activity.isInMultiWindowMode) {
            // 如果是竖屏的情况，底部导航栏为竖着的，直接加高度
            val navigationBarHeight = getNavigationBarHeight(activity)
            if (bounds.bottom + navigationBarHeight == realSize.y) {
                bounds.bottom += navigationBarHeight
            }
            // 如果是横屏的情况，右侧为导航栏
            else if (bounds.right + navigationBarHeight == realSize.x) {
                bounds.right += navigationBarHeight
            }
            // 如果是向左横屏的情况，左侧为导航栏
            else if (bounds.left == navigationBarHeight) {
                bounds.left = 0;
            }
        }

        // 边界已覆盖整个屏幕或者是分屏模式时，不需要修正刘海
        if ((bounds.width() >= realSize.x && bounds.height() >= realSize.y) || activity.isInMultiWindowMode) {
            // 不需要进行修正
            return bounds
        }

        // 反射获取刘海的占位区高度
        var displayCutout: DisplayCutout? = null
        // DisplayInfo and Display.getDisplayInfo are not public API, so they are reached by
        // reflection. Any failure is logged and leaves displayCutout null, which skips the cutout
        // step.
        try {
            val displayInfoClass = Class.forName("android.view.DisplayInfo")
            val displayInfoConstructor = displayInfoClass.getConstructor()
            displayInfoConstructor.setAccessible(true)
            val displayInfo = displayInfoConstructor.newInstance()
            val getDisplayInfoMethod = display.javaClass.getDeclaredMethod(
                "getDisplayInfo", displayInfo.javaClass
            )
            getDisplayInfoMethod.setAccessible(true)
            getDisplayInfoMethod.invoke(display, displayInfo)
            val displayCutoutField = displayInfo.javaClass.getDeclaredField("displayCutout")
            displayCutoutField.setAccessible(true)
            val cutout = displayCutoutField[displayInfo]
            // The type check also discards a null field value.
            if (cutout is DisplayCutout) {
                displayCutout = cutout
            }
        } catch (e: ClassNotFoundException) {
            LogUtil.writeLog(TAG, 5, e, null)
        } catch (e: NoSuchMethodException) {
            LogUtil.writeLog(TAG, 5, e, null)
        } catch (e: NoSuchFieldException) {
            LogUtil.writeLog(TAG, 5, e, null)
        } catch (e: IllegalAccessException) {
            LogUtil.writeLog(TAG, 5, e, null)
        } catch (e: InvocationTargetException) {
            LogUtil.writeLog(TAG, 5, e, null)
        } catch (e: InstantiationException) {
            LogUtil.writeLog(TAG, 5, e, null)
        }

        if (displayCutout != null) {
            // 有刘海，修正刘海区域
            if (bounds.left == displayCutout.safeInsetLeft) {
                bounds.left = 0
            }
            if (realSize.x - bounds.right == displayCutout.safeInsetRight) {
                bounds.right += displayCutout.safeInsetRight
            }
            if (bounds.top == displayCutout.safeInsetTop) {
                bounds.top = 0
            }
            if (realSize.y - bounds.bottom == displayCutout.safeInsetBottom) {
                bounds.bottom += displayCutout.safeInsetBottom
            }
        }
        return bounds
    }

    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // The framework dimension is looked up by name. A missing resource gives id 0 and the
        // height stays 0, so the callers' bar checks add nothing.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        }
        return height
    }
}
