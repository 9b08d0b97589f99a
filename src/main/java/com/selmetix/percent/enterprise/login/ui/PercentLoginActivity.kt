/*
 * Login screen that sets a dark status bar before the base login activity's onCreate runs.
 */
package com.selmetix.percent.enterprise.login.ui

import android.os.Bundle
import app.login.util.LogUtil
import com.selmetix.login.ui.LoginBaseActivity

class PercentLoginActivity : LoginBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        LogUtil.setStatusBarDarkMode(this, true)

        super.onCreate(savedInstanceState)
    }
}
