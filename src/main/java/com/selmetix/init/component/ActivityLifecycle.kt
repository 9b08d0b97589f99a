/*
 * Fans activity lifecycle events out to a list of ActivityLifecycleListener callbacks through one
 * shared instance. Building that instance registers it with the Application, so application must
 * be set, or AppGlobals.application be available, before instance or getInstance is first read.
 * Plain events reach every callback in list order, while the two result-style calls stop at the
 * first callback that returns true.
 */
package com.selmetix.init.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.MainThread
import app.globals.AppGlobals
import app.base.activity.ActivityLifecycleListener

class ActivityLifecycle : ActivityLifecycleListener() {

    /**
     * Public and mutable, so adding here directly skips the duplicate check in addCallback; list
     * order is dispatch order.
     */
    val callbacks = ArrayList<ActivityLifecycleListener>()

    /**
     * AppGlobals.application is used only when application was not set beforehand; if both are null,
     * the !! throws.
     */
    init {
        if (application == null) {
            application = AppGlobals.application
        }
        application!!.registerActivityLifecycleCallbacks(this)
    }

    companion object {

        /**
         * Read only when the lazy instance is first built; setting it afterwards does not register
         * anything again.
         */
        var application: Application? = null

        /**
         * Renames the property getter on the JVM so it does not clash with the getInstance
         * function below, which would have the same signature.
         */
        @get:JvmName("lazyInstance")
        val instance: ActivityLifecycle by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityLifecycle()
        }

        @JvmStatic
        fun getInstance(): ActivityLifecycle = instance
    }

    @MainThread
    fun addCallback(lifecycleCallback: ActivityLifecycleListener) {
        // Duplicates are judged by equals, so adding the same listener twice leaves one entry.
        if (!callbacks.contains(lifecycleCallback)) {
            callbacks.add(lifecycleCallback)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (listener in callbacks) {
            listener.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        for (listener in callbacks) {
            listener.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        for (listener in callbacks) {
            listener.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        for (listener in callbacks) {
            listener.onActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        for (listener in callbacks) {
            listener.onActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        for (listener in callbacks) {
            listener.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        for (listener in callbacks) {
            listener.onActivityDestroyed(activity)
        }
    }

    /**
     * Callbacks after the first one returning true are not asked; false means no callback handled
     * the result.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        for (listener in callbacks) {
            if (listener.onActivityResult(activity, requestCode, resultCode, data)) {
                return true
            }
        }
        return false
    }

    override fun onTwoFingerSliding(activity: Activity) {
        for (listener in callbacks) {
            listener.onTwoFingerSliding(activity)
        }
    }

    override fun onThreeFingerSliding(activity: Activity) {
        for (listener in callbacks) {
            listener.onThreeFingerSliding(activity)
        }
    }

    /**
     * Follows the same first-true rule as onActivityResult.
     */
    override fun startActivityForResult(context: Context, intent: Intent, requestCode: Int, options: Bundle?): Boolean {
        for (listener in callbacks) {
            if (listener.startActivityForResult(context, intent, requestCode, options)) {
                return true
            }
        }
        return false
    }

    override fun onActivityNewIntent(activity: Activity, intent: Intent) {
        for (listener in callbacks) {
            listener.onActivityNewIntent(activity, intent)
        }
    }

    override fun onScreenSizeChange(activity: Activity) {
        for (listener in callbacks) {
            listener.onScreenSizeChange(activity)
        }
    }

    /**
     * Not forwarded to the callbacks; it always reports false.
     */
    override fun startActivity(context: Context, intent: Intent): Boolean = false
}
