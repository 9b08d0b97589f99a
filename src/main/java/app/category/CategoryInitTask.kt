/*
 * Preloads stored CategoryData rows into CategoryCache as a Runnable. It counts the rows, splits
 * the count into pages of 100 and passes each page's limit and offset to
 * CategoryManager.loadCategoryBatch.
 */
package app.category

import com.selmetix.db.CommDao
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.model.CategoryData

/**
 * 初始化 Map 任务
 */
class CategoryInitTask(
    val categoryManager: CategoryManager,
) : Runnable {

    override fun run() {
        Logger.log("CategoryHandler", "[info] initMap")
        val queryCount: Long = CommDao.getInstance().queryCount(null, CategoryData::class.java)
        Logger.log("CategoryHandler", "[info] totalCount:$queryCount")
        val total = queryCount / 100
        val remainder = queryCount % 100
        // When there are more than two full pages, only offsets 0 and 100 are loaded. For example,
        // 1234 rows give total 12 and load just 200 rows, while 250 rows give pages at 0 and 100
        // plus 50 rows at 200.
        if (total > 2L) {
            for (i in 0..1) {
                categoryManager.loadCategoryBatch(100L, 100L * i)
            }
        } else {
            if (total > 0L) {
                for (j in 0L until total) {
                    categoryManager.loadCategoryBatch(100L, j * 100L)
                }
            }
            if (remainder > 0L) {
                categoryManager.loadCategoryBatch(remainder, total * 100L)
            }
        }
    }
}
