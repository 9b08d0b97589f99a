/*
 * Base activity for login screens that hands activity results, new intents and result-returning
 * launches to ActivityLifecycle first and falls back to the platform only when it reports them
 * unhandled. onCreate builds an anonymous proxy and applies ThemeConfig styling before calling
 * super.onCreate, then attaches itself to that proxy. Every later override reaches the host
 * through mLoginProxy.hostActivity, so they all depend on onCreate having run. Back handling
 * chooses between finishing the host with RESULT_CANCELED and the normal back-stack pop.
 */
package com.selmetix.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.login.util.LogUtil
import app.widget.Validator
import app.login.LoginHelper
import app.kit.login.R
import app.login.ui.BaseLoginFragment
import app.sky.util.JsonUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.login.constant.model.ThemeConfig

open class LoginBaseActivity : AppCompatActivity(), Validator {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mLoginProxy: BaseLoginProxy

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val proxy = mLoginProxy
        // A true return means ActivityLifecycle consumed the result, so the default dispatch to
        // fragments is skipped.
        if (ActivityLifecycle.instance.onActivityResult(proxy.hostActivity, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val proxy = mLoginProxy
        // The host closes when only one entry is left or the shown page is an exit page
        val closeHost = proxy.hostActivity.supportFragmentManager.backStackEntryCount == 1 || run {
            val fragment = proxy.hostActivity.supportFragmentManager.findFragmentById(R.id.login_frag_container)
            // The fragment tag is parsed as an Int page id, and a missing or non-numeric tag
            // becomes 0; a tag of "3" checks page 3.
            fragment is BaseLoginFragment && LoginHelper.loginSupportConfig.isPageSupported(fragment.tag?.toIntOrNull() ?: 0)
        }
        if (closeHost) {
            // The isFinishing check stops repeated back presses from setting the result and
            // finishing a second time.
            if (!proxy.hostActivity.isFinishing) {
                proxy.hostActivity.setResult(Activity.RESULT_CANCELED)
                proxy.hostActivity.finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {

        this.mLoginProxy = object : BaseLoginProxy() {
            override fun onPrimaryAction() {
                LogUtil.logDebug("hideLoading")
            }

            override fun onSecondaryAction() {
                LogUtil.logDebug("showLoading")
            }
        }

        // The style is forced onto the theme before super.onCreate so that attributes read during
        // creation already use it.
        theme.applyStyle(
            ThemeConfig.themeResId,
            true
        )

        JsonUtils.setStatusBarColor(this, ThemeConfig.bgColor)

        JsonUtils.setStatusBarLightMode(
            this,
            ThemeConfig.isWhiteTheme
        )

        JsonUtils.setNavigationBarLightMode(
            this,
            ThemeConfig.isWhiteTheme
        )

        super.onCreate(savedInstanceState)
        // The proxy receives this activity only after platform creation has completed.
        this.mLoginProxy.attachActivity(this)


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val proxy = mLoginProxy
        val handled = if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = proxy.hostActivity.supportFragmentManager.findFragmentById(R.id.login_frag_container)
            if (fragment == null) {
                proxy.hostActivity.onBackPressed()
            } else if (fragment is BaseLoginFragment) {
                proxy.hostActivity.onBackPressed()
            }
            // Any back key press reports handled, even when the fragment is neither null nor a
            // BaseLoginFragment, so super.onKeyDown never receives it.
            true
        } else {
            false
        }
        return handled || super.onKeyDown(keyCode, event)
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val proxy = mLoginProxy
        // This is forwarded after super, so the platform handles the intent first.
        ActivityLifecycle.instance.onActivityNewIntent(proxy.hostActivity, intent)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        val proxy = mLoginProxy
        if (ActivityLifecycle.instance.startActivityForResult(proxy.hostActivity, intent, requestCode, options)) {
            return
        }
        super.startActivityForResult(intent, requestCode, options)
    }


}
