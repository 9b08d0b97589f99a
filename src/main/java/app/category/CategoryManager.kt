/*
 * Keeps CategoryCache in step with stored and downloaded category rows, through the one instance
 * held by CategoryManagerHolder. loadCategoryBatch fills the cache from the database.
 * classifyCategories splits server rows into those cached at once and those that still need a debt
 * type. mergeDebtTypes completes that second group after both debt-type lookups.
 */
package app.category

import app.category.cache.CategoryCache
import com.selmetix.db.CommDao
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.model.CategoryData
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Category 管理类
 * 单例模式 静态内部类式单例
 */
class CategoryManager private constructor() {
    var updating: Boolean = false

    val handler = CategoryHandler()

    companion object {
        /**
         * 两次查询都成功时，把查到的 debtType / creditDebtType 合并进 list，并写入缓存和 DB
         */
        @JvmStatic
        fun mergeDebtTypes(categoryManager: CategoryManager, list: List<CategoryData?>?, pair: Pair<Boolean, HashMap<String, CategoryData>>, pair1: Pair<Boolean, HashMap<String, CategoryData>>,
        ): Boolean {
            // Returns true whenever both lookups report success, even for an empty list, and then
            // list must not be null. Otherwise nothing changes and false is returned.
            var execute = false
            if (pair.first && pair1.first) {
                if (list!!.isNotEmpty()) {
                    for (categoryData in list) {
                        // The timestamp is set before the windCode check, so rows without a
                        // windCode are still stamped and saved below, but they are not cached.
                        categoryData!!.setModifyTime(System.currentTimeMillis())
                        val windCode = categoryData.windCode
                        windCode?: continue
                        // debtType comes only from the first map and creditDebtType only from the
                        // second. A missing entry keeps the row's current value.
                        val categoryData1 = pair.second.get(windCode)
                        val categoryData2 = pair1.second.get(windCode)
                        if (categoryData1 != null) {
                            categoryData.debtType = categoryData1.debtType
                        }
                        if (categoryData2 != null) {
                            categoryData.creditDebtType = categoryData2.creditDebtType
                        }
                        CategoryCache.putCategory(windCode, categoryData)
                    }
                    CommDao.getInstance().createOrUpdateAll(
                        list.toList(),
                        CategoryData::class.java
                    )
                }
                execute = true
            }
            return execute
        }
    }

    /**
     * Kotlin initialises this object on first access, and because the constructor is private this
     * creates the only instance.
     */
    object CategoryManagerHolder {
        val instance: CategoryManager = CategoryManager()
    }

    /**
     * 从DB批量读取 Category 信息
     *
     * @param limit 记录条数
     * @param offset 偏移量
     */
    fun loadCategoryBatch(limit: Long, offset: Long) {
        CommDao.getInstance().queryByLimit(
            CategoryData::class.java, limit, offset,
            "modifyTime", false
        )?.let { queryByLimit ->
            Logger.log("CategoryHandler", "[info] queryByLimit:${queryByLimit.size}")
            // Null rows and rows without a windCode are skipped, and a null query result loads
            // nothing.
            queryByLimit.forEach { categoryData ->
                if (categoryData == null) return@forEach
                categoryData.windCode?.let { windcode ->
                    CategoryCache.putCategory(windcode, categoryData)
                }
            }
        }
    }

    /**
     * 将接口返回的 Category 按类型分开存放，windCode 统一转为大写
     * @param listValid 已写入缓存、待存入 DB 的 Category 数据
     * @param listAssets 需另外查询 debtType 的 Category 数据
     * @param windCodes 收集返回数据中的 windCode
     */
    fun classifyCategories(
        listValid: MutableList<CategoryData?>?,
        listAssets: MutableList<CategoryData?>?,
        windCodes: HashSet<String?>?,
        data: MutableList<CategoryData?>?,
    ) {
        data?.forEach { categoryData ->
            categoryData!!
            // Upper-casing with Locale.ROOT keeps cache keys the same under every device locale,
            // e.g. ab.cd becomes AB.CD, and the result is written back into the row.
            val windCode: String? = categoryData.windCode?.uppercase(Locale.ROOT)
            categoryData.windCode=windCode
            windCode?.let { windCodes!!.add(windCode) }
            val categoryType = categoryData.type
            // Rows of these types go to listAssets with no timestamp or cache entry. Every other
            // row is stamped, cached and queued for saving. A null data list does nothing, but a
            // null element throws.
            if (categoryType == 4 || categoryType == 5 || categoryType == 6 || categoryType == 7 || categoryType == 9 || categoryType == 10 || categoryType == 11 || -7 == categoryType || 26 == categoryType) {
                listAssets!!.add(categoryData)
            } else {
                categoryData.setModifyTime(System.currentTimeMillis())
                categoryData.windCode?.let { windCode -> CategoryCache.putCategory(windCode, categoryData) }
                listValid!!.add(categoryData)
            }
        }
    }
}
