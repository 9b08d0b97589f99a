/*
 * Holds CategoryData per code in a ConcurrentHashMap. getCategory and putCategory both normalize
 * with Locale.ROOT, so "abc" and "ABC" share one entry and a later put replaces the earlier one.
 */
package app.category.cache

import com.selmetix.sky.business.model.CategoryData
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object CategoryCache {

    // Keys are stored upper-cased so lookups are case-insensitive.
    @JvmField
    val categories = ConcurrentHashMap<String, CategoryData>()

    @JvmStatic
    fun getCategory(code: String): CategoryData? {
        return categories[code.uppercase(Locale.ROOT)]
    }

    @JvmStatic
    fun putCategory(code: String, categoryData: CategoryData) {
        categories[code.uppercase(Locale.ROOT)] = categoryData
    }
}
