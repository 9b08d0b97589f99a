package app.category

import app.category.listener.CategoryListener
import com.selmetix.sky.business.model.CategoryData

/**
 * Merged requests carry a callbacks list, which the notifier uses instead of callback.
 */
class CategoryRequest(
    val windCodes: MutableList<String>,
    val existCategory: MutableMap<String, CategoryData>,
    val expiredCategory: MutableMap<String, CategoryData>,
    callback: CategoryListener?,
    val callbacks: MutableList<CategoryListener>?
) {
    // The single listener argument is stored for requests that are not merged.
    val callback: CategoryListener? = callback
}
