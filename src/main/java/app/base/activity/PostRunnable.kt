/*
 * When run, passes task to runInBackground; LauncherScheduler posts it delayed on the UI thread.
 */
package app.base.activity

import app.util2.ThreadHelper

class PostRunnable(val task: Runnable):Runnable{
    override fun run() {
        ThreadHelper.runInBackground(task)
    }

}
