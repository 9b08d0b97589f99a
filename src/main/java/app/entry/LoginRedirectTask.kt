package app.entry

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.base.activity.AppLifecycleManager
import app.login.LoginHelper
import login.host.LoginArgs

/**
 * Back to the login screen (logout, kick-out, expired session): the extras (login_error_code,
 * LOGIN_RESULT_CODE) go to the login page, which shows the matching dialog. The current activity
 * is used to start it when there is one, and is finished after.
 */
class LoginRedirectTask(private val context: Context, private val extras: Bundle) : Runnable {
    override fun run() {
        val current: Activity? = AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity
        val args = LoginArgs()
        args.extras.putAll(extras)
        LoginHelper.loginListener?.startFragment(current ?: context, false, 0, args)
        current?.finish()
    }
}
