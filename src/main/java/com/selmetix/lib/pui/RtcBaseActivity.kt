/*
 * Gives activities a base that applies a saved locale before the context is attached, plays slide
 * transitions when activities start and finish, and manages one loading dialog that is created on
 * first use and can be updated from any thread. Dialog work is posted through runOnUiThread and is
 * skipped once the activity is destroyed. Activity and permission results go to shared helpers
 * first, and on destroy the subscriptions stored in DisposableRegistry under this instance are
 * disposed.
 */
package com.selmetix.lib.pui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.view.ContextThemeWrapper
import app.config.DisposableRegistry
import app.config.LocaleUtils
import app.config.PrefsManager
import app.logging.Logs
import app.core.util.permission.PermissionDispatcher
import app.core.util.permission.PermissionHelper
import app.callback5.ActivityResultHelper
import com.selmetix.lib.pui.dialog.LoadingDialog
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity
import java.util.Locale

abstract class RtcBaseActivity : SwipeBackActivity() {

    private var TAG = "Loong/RtcBaseActivity"
    /**
     * Created on the first showProgressMum call and then reused; while it is null, the label and
     * hide methods do nothing.
     */
    private var mProgressDialog: LoadingDialog? = null
    private var mProgressTxt: TextView? = null
    /**
     * Set in onCreate, so postDelayed must not be called before that.
     */
    private var mMainHandler: Handler? = null


    override fun attachBaseContext(newBase: Context) {
        var base = newBase
        // An empty value or the follow-system marker leaves the incoming locale unchanged; any
        // other value is parsed, and a null result is ignored.
        val LOCALE = PrefsManager.SingletonHolder.instance.getString("KEY_LOCALE", "")
        if (!TextUtils.isEmpty(LOCALE) && LOCALE != "VALUE_FOLLOW_SYSTEM") {
            val locale: Locale? = LocaleUtils.parseLocale(LOCALE)
            if (locale != null) {
                val configuration = base.resources.configuration
                configuration.setLocale(locale)
                base = base.createConfigurationContext(configuration)
            }
        }
        // This configuration is captured after any locale change. The wrapper copies it over any
        // override configuration applied later, so such an override cannot replace the chosen
        // locale.
        val configuration = base.resources.configuration
        super.attachBaseContext(object : ContextThemeWrapper(base, R.style.Theme_AppCompat_Empty) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration)
                }
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        })
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_push_left_in, R.anim.activity_push_right_out)
    }

    open fun hideProgressMum() {
        // Runs on the UI thread, so it can be called from background threads.
        runOnUiThread {
            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper gets the first chance at each result, and the superclass sees it only when
        // the helper returns false.
        if (!ActivityResultHelper.getInstance().onActivityResult2(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate, because window features must be set before any content
        // is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        mMainHandler = Handler()
    }

    override fun onDestroy() {
        Logs.errorWithTag(TAG, "onDestroy:" + localClassName)

        // Dispose the subscriptions registered for this activity
        if (DisposableRegistry.disposables.isNotEmpty() && DisposableRegistry.disposables[this] != null) {
            val disposable = DisposableRegistry.disposables[this]
            disposable?.dispose()
            DisposableRegistry.disposables.remove(this)
        }

        super.onDestroy()
        hideProgressMum()
    }

    override fun onPause() {
        super.onPause()
        Logs.errorWithTag(TAG, "onPause")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logs.errorWithTag(TAG, "onRequestPermissionsResult requestCode:$requestCode/permissions:$permissions/grantResults:$grantResults")
        // When the app targets a version below M, each passed result is replaced by a fresh
        // hasPermission check; this assumes grantResults is at least as long as permissions.
        if (PermissionHelper.getTargetSdkVersion(this) < Build.VERSION_CODES.M) {
            for (i in permissions.indices) {
                grantResults[i] = if (PermissionHelper.hasPermission(this, permissions[i])) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    PackageManager.PERMISSION_DENIED
                }
            }
        }

        PermissionDispatcher.getInstance().dispatchResult(permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Logs.errorWithTag(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        Logs.errorWithTag(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        Logs.errorWithTag(TAG, "onStop")
    }

    open fun postDelayed(action: Runnable?, delayMillis: Long) {
        mMainHandler!!.postDelayed(action, delayMillis)
    }

    open fun setProgressLabel(progress: String?) {
        setProgressLabel(progress, resources.getColor(R.color.rtc_red))
    }

    open fun setProgressLabel(progress: String?, progressColor: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Skips the update once the activity is destroyed, or when showProgressMum has not
                // yet created the dialog.
                if (isDestroyed) {
                    return
                }
                if (mProgressDialog == null) {
                    return
                }
                // Updates only while the dialog is showing, so a label set while it is hidden is
                // dropped; showProgressMum also clears the text on each show.
                if (mProgressDialog!!.isShowing) {
                    // The color and the touch-outside setting are applied only on this first
                    // lookup, so progressColor in later calls does not change the cached view.
                    if (mProgressTxt == null) {
                        mProgressTxt = mProgressDialog!!.findViewById(R.id.progressBar1)
                        mProgressTxt!!.setTextColor(progressColor)
                        mProgressDialog!!.setOnTouchOutsideCancel(false)
                    }
                    mProgressTxt!!.text = progress
                }
            }
        })
    }

    override fun setTheme(resid: Int) {
        super.setTheme(resid)
    }

    open fun showProgressMum() {
        showProgressMum(true)
    }

    open fun showProgressMum(cancelable: Boolean) {
        runOnUiThread {
            if (isDestroyed) {
                return@runOnUiThread
            }
            if (mProgressDialog == null) {
                // cancelable and the touch-outside setting take effect only when the dialog is
                // first created; later calls reuse it unchanged.
                mProgressDialog = LoadingDialog(this@RtcBaseActivity, R.style.RtcProgressDialog)
                mProgressDialog!!.setCancelable(cancelable)
                mProgressDialog!!.setOnTouchOutsideCancel(true)
            }
            if (!mProgressDialog!!.isShowing) {
                mProgressDialog!!.show()
                val progressTxt = mProgressDialog!!.findViewById<TextView>(R.id.progressBar1)
                progressTxt?.text = ""
            }
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_left_out)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        super.startActivity(intent, options)
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_left_out)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_left_out)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        // Unlike the other start overrides, this one adds no transition, and it prints and
        // swallows any exception from the launch.
        try {
            super.startActivityForResult(intent, requestCode, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Open hooks that return false unless a subclass overrides them; setOrientationBySensor below
     * is also an empty hook.
     */
    open fun apiError(errorCode: Int, message: String?): Boolean {
        return false
    }

    open fun error(e: Throwable): Boolean {
        return false
    }

    open fun setOrientationBySensor(enable: Boolean) {}

    companion object {
        @JvmStatic
        fun hideSoftInput(`object`: Activity) {
            // Does nothing when no view has focus, and prints any exception instead of throwing
            // it.
            try {
                val imm = `object`.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (`object`.currentFocus == null) return
                if (imm != null) {
                    imm.hideSoftInputFromWindow(`object`.currentFocus!!.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun isIMActive(`object`: Activity, view: View?): Boolean {
            // Returns false when the input method service is unavailable; otherwise it reports
            // whether view is the active input target.
            val imm = `object`.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return false
            return imm.isActive(view)
        }

        @JvmStatic
        fun isIMActive(`object`: Activity): Boolean {
            val imm = `object`.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return false
            return imm.isActive
        }
    }
}
