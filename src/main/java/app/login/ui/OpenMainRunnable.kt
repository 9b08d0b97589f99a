/*
 * Runnable that logs, then asks the shared login listener, if one is set, to open the login screen
 * with the activity and bundle.
 */
package app.login.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.login.LoginHelper
import app.sky.util.LogUtils

class OpenMainRunnable(private val context: FragmentActivity, private val bundle: Bundle) : Runnable {
    override fun run() {
        LogUtils.b("登录", "进入主界面")
        LoginHelper.loginListener?.openLoginScreen(context, bundle)
    }
}
