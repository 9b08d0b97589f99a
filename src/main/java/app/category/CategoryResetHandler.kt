/*
 * Scheduler message callback that resets a stuck category request. It clears running and, if codes
 * are pending, requests again with false, whereas the success path in CategoryMapCallback passes
 * true.
 */
package app.category

import android.os.Message
import app.handler.TaskScheduler.MessageHandler as MessageCallback
import com.selmetix.log.log1.Logger

class CategoryResetHandler(
    val categoryHandler: CategoryHandler
) :
    MessageCallback {
    override fun handleMessage(message: Message) {
        Logger.log("CategoryHandler", "[info] task reset")
        categoryHandler.running = false
        if (!categoryHandler.pending.isEmpty()) {
            categoryHandler.requestCategories(false)
        }
    }
}
