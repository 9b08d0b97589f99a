/*
 * Hosts one web fragment full screen with a transparent, dark-mode status bar. onCreate either
 * adopts the fragment restored after recreation or adds a HeaderWebFragment carrying the intent's
 * extras. The back key goes to the web view first, then falls back to onBackPressed.
 */
package com.selmetix.lib.web

import android.os.Bundle
import android.view.KeyEvent
import ui.statusbar.StatusBarUtil
import app.ids.HeaderWebFragment
import app.ids.ViewIds
import app.ids.WebFragment
import app.ids.R.layout as WebLayoutIds
import app.web.hybrid.chrome.WebViewFragment
import com.selmetix.lib.common.base.SimpleActivity

class NewWindowActivity : SimpleActivity() {

    lateinit var fragment: WebFragment

    override fun onBackPressed() {
        // With exactly one back-stack entry, the activity finishes rather than popping it.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebLayoutIds.activity_new_window)
        StatusBarUtil.setStatusBarDarkMode(this, true)
        StatusBarUtil.setStatusBarTransparent(window)
        val restored = supportFragmentManager.findFragmentById(ViewIds.container) as? WebFragment
        // After recreation the framework has already re-added the fragment, so adding another
        // would put a duplicate in the container.
        if (savedInstanceState != null && restored != null) {
            fragment = restored
            return
        }
        fragment = HeaderWebFragment()
        val intent = intent
        fragment.arguments = intent.extras
        val ft = supportFragmentManager.beginTransaction()
        ft.add(ViewIds.container, fragment)
        ft.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val frag = supportFragmentManager.findFragmentById(ViewIds.container)
            if (frag == null) {
                onBackPressed()
                return true
            } else if (frag is WebViewFragment) {
                // True means the fragment handled back itself. Otherwise back falls through to
                // onBackPressed.
                if (frag.handleBackPress()) {
                    return true
                }
                onBackPressed()
                return true
            }
            // Back is swallowed when the container holds some other fragment type.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
