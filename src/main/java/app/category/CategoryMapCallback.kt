/*
 * Ends a category request cycle. It removes queued messages with code 1000 from the TaskScheduler
 * handler, clears CategoryHandler.running, and starts another request if codes are still pending.
 */
package app.category

import app.category.listener.CategoryListener
import app.handler.TaskScheduler
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.model.CategoryData

class CategoryMapCallback(
    val categoryHandler: CategoryHandler
) :
    CategoryListener {
    override fun onCategoriesLoaded(categoryDataMap: Map<String, CategoryData>) {
        // Only the first entry's type is read, or -99 is used for an empty map or a null first
        // value; finishTask does not use this value.
        val iterator = categoryDataMap!!.keys.iterator()
        if (iterator.hasNext()) {
            val categoryData = categoryDataMap.get(iterator.next())
            if (categoryData != null) {
                finishTask(categoryData.getType())
                return
            }
        }
        finishTask(-99)
    }

    fun finishTask(i: Int) {
        TaskScheduler.InstanceHolder.INSTANCE.handler.removeMessages(1000)
        Logger.log("CategoryHandler", "[info] task success")
        categoryHandler.running = false
        if (!categoryHandler.pending.isEmpty()) {
            categoryHandler.requestCategories(true)
        }
    }
}
