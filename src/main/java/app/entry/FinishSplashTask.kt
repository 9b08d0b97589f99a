package app.entry

import android.app.Activity

/**
 * Posted by SplashActivity.onPause: once the next screen covers the splash, the splash finishes
 * so that back does not return to it.
 */
class FinishSplashTask(private val activity: Activity) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
