package app.entry

import app.base.WindApp
import app.base.activity.AppLifecycleManager
import app.login.LoginHelper
import login.host.LoginArgs

/**
 * Opens the login screen through the login router, from the current activity when there is one,
 * else from the application.
 */
object LoginRedirectTask : Runnable {
    override fun run() {
        val context = AppLifecycleManager.InstanceHolder.INSTANCE.currentActivity ?: WindApp.getApplication()
        LoginHelper.loginListener?.startFragment(context, false, 0, LoginArgs())
    }
}
