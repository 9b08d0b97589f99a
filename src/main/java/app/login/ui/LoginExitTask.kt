package app.login.ui

import com.blankj.utilcode.util.ActivityUtils
import com.selmetix.login.ui.LoginBaseActivity

/**
 * Closes every login screen still open, once the main page has been opened after a login.
 */
class LoginExitTask private constructor() : Runnable {
    override fun run() {
        for (activity in ActivityUtils.getActivityList()) {
            if (activity is LoginBaseActivity && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        @JvmField
        val instance = LoginExitTask()
    }
}
