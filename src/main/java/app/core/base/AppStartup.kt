package app.core.base

import android.os.Message
import app.base.activity.LauncherScheduler
import app.handler.TaskScheduler

/**
 * The App's default TaskScheduler handler: a message's what is a launcher level, run on the main
 * thread as LauncherScheduler.initLevel requires.
 */
enum class AppStartup : TaskScheduler.MessageHandler {
    DEFAULT;

    override fun handleMessage(msg: Message) {
        LauncherScheduler.initLevel(msg.what)
    }
}
