/*
 * Callback that receives a map of loaded CategoryData under String keys.
 */
package app.category.listener

import com.selmetix.sky.business.model.CategoryData

interface CategoryListener {
    fun onCategoriesLoaded(categories: Map<String, CategoryData>)
}
