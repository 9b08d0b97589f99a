/*
 * Base activity that sends framework callbacks to shared helpers. Touches go to `TouchDispatcher`;
 * activity results, new intents and three-argument start-for-result calls go to
 * `ActivityLifecycle`, which can consume them; permission results go to `PermissionDispatcher`.
 * `onCreate` layers module theme styles before `super.onCreate` and then updates `ScreenMetrics`.
 * A screen size change recomputes the shared `ScreenMetrics` and notifies listeners, and
 * `onDestroy` drops this activity's `screenCache` entry, which is keyed by `toString()`.
 */
package com.selmetix.base

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import app.base.WindApp
import app.base.activity.TouchDispatcher
import app.screen.ScreenMetrics
import app.resource.BaseFragment
import app.core.util.permission.PermissionDispatcher
import app.core.util.permission.PermissionHelper
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.init.config.CommonValue
import com.selmetix.init.config.WindModuleFactory
import com.selmetix.log.log1.Logger
import java.util.Objects

open abstract class RootWindActivity : AppCompatActivity() {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Non-null events are reported to `TouchDispatcher` first, but the returned value comes
        // only from normal dispatch.
        ev?.let { TouchDispatcher.dispatchTouch(it) }
        return super.dispatchTouchEvent(ev)
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When `ActivityLifecycle` reports the result as handled, `super` is skipped entirely.
        if (ActivityLifecycle.instance.onActivityResult(this, requestCode, resultCode, data)){
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.log("UIScreen", "onConfigurationChanged newConfig.screenWidthDp = ${newConfig.screenWidthDp},  newConfig.screenHeightDp = ${newConfig.screenHeightDp}" )
        val lastPX = ScreenMetrics.screenWidthPx
        // Changed if the size differs from this activity's cached entry or from the last known screen size
        val info = ScreenMetrics.screenCache[toString()]
        // For example, a cached entry of 360 dp wide with a new width of 600 dp counts as a
        // change. With no cached entry, only the global width and height comparison decides.
        val change = (info != null && (info.widthDp != newConfig.screenWidthDp || info.heightDp != newConfig.screenHeightDp))
                || ScreenMetrics.screenWidthDp != newConfig.screenWidthDp
                || ScreenMetrics.screenHeightDp != newConfig.screenHeightDp
        if(change){
            // Density from this activity's resources is stored before it is passed to both
            // `resolveScreenSize` calls.
            ScreenMetrics.density = this.resources.displayMetrics.density
            val scaledDensity = this.resources.displayMetrics.scaledDensity
            ScreenMetrics.getStatusBarHeight(resources)
            Logger.log("UIScreen", " newConfig : $newConfig\n App.Config = ${WindApp.getApplication().resources.configuration}" )
            ScreenMetrics.resolveScreenSize(WindApp.getApplication(), newConfig, ScreenMetrics.density)
            ScreenMetrics.resolveScreenSize(this, newConfig, ScreenMetrics.density)
        }
        if(change){
            ActivityLifecycle.instance.onScreenSizeChange(this)
            // Only fragments held directly by this activity's fragment manager that are
            // `BaseFragment` are notified.
            supportFragmentManager.fragments.forEach {
                if(it is BaseFragment){
                    it.onScreenSizeChange()
                }
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Styles are applied before `super.onCreate` so they are in place as the activity sets
            // up. Passing `false` keeps attributes that are already set. Modules returning null or
            // 0 add nothing, and any exception is logged while startup continues.
            val style = CommonValue.styleType
            WindModuleFactory.getModules().forEach {
                val theme = it.getThemeId(style)
                if(theme != null && theme != 0){
                    getTheme().applyStyle(theme, false);
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            Logger.logThrowable(e)
        }
        super.onCreate(savedInstanceState)
        // Density is refreshed after the framework's creation step.
        ScreenMetrics.updateDensity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val lastPX = ScreenMetrics.screenWidthPx
        // This uses the same `toString()` key as the lookup in `onConfigurationChanged`, so the
        // entry does not outlive the activity.
        ScreenMetrics.screenCache.remove(toString())
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            ActivityLifecycle.instance.onActivityNewIntent(this, it)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Below API 23 the results are filled from the current grant state
        if (PermissionHelper.getTargetSdkVersion(this) < Build.VERSION_CODES.M) {
            for (i in permissions.indices) {
                // `grantResults` is overwritten in place, so both the dispatcher and `super` see
                // the adjusted values.
                grantResults[i] = if (PermissionHelper.hasPermission(this, permissions[i])) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    PackageManager.PERMISSION_DENIED
                }
            }
        }
        // The dispatcher receives the results before the superclass handles them.
        PermissionDispatcher.getInstance().dispatchResult(permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onStart() {
        try {
            // Exceptions from the superclass start are printed and not rethrown.
            super.onStart()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun onStop() {
        super.onStop()
    }
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // The launch can be taken over by `ActivityLifecycle`, in which case the framework start
        // is skipped.
        if(ActivityLifecycle.instance.startActivityForResult(this, intent, requestCode, options)){
            return
        }
        super.startActivityForResult(intent, requestCode, options)

    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (requestCode == -1) {
            Objects.requireNonNull(ActivityLifecycle.instance)
        }
        // A failed launch is logged under the "errors" tag with its stack trace instead of
        // propagating to the caller.
        try {
            super.startActivityForResult(intent, requestCode)
        }catch (e:Exception){
            e.printStackTrace()
            Logger.log("errors", "startActivityForResult error >> \n${e.stackTraceToString()}")
        }
    }
}
