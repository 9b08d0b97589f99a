/*
 * Delivers a loaded category map to the listeners of one CategoryRequest, then tells the handler's
 * CategoryMapCallback that the task is finished.
 */
package app.category

import app.category.listener.CategoryListener
import com.selmetix.sky.business.model.CategoryData

class CategoryResultNotifier(
    val request: CategoryRequest,
    val listener: CategoryMapCallback
) :
    CategoryListener {
    override fun onCategoriesLoaded(categoryMap: Map<String, CategoryData>) {
        val callbacks = request.callbacks
        // A non-null list takes precedence, so the single callback is then skipped.
        if (callbacks != null) {
            for (listener in callbacks) {

                listener.onCategoriesLoaded(categoryMap)
            }
        } else {
            val listener = request.callback
            listener?.onCategoriesLoaded(categoryMap)
        }

        listener.finishTask(0)
    }
}
