/*
 * Handles the server reply to a category request for requestCodes. render classifies added,
 * modified and removed rows through CategoryManager, caches a placeholder for each code the reply
 * lacks, and saves the directly usable rows. It then either notifies categoryListener from the
 * cache or sends the rows that need a debt type to getDebtType on an IO coroutine. onError instead
 * notifies with existCategory plus expiredCategory.
 */
package app.category

import app.category.cache.CategoryCache
import app.category.listener.CategoryListener
import app.sky.util.JsonUtils
import com.selmetix.db.CommDao
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.BaseHandle
import com.selmetix.sky.business.category.CategoryResponse
import com.selmetix.sky.business.model.CategoryData
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener
import com.selmetix.sky.protocol.model.Error
import com.selmetix.sky.protocol.model.Token
import java.util.ArrayList
import java.util.HashSet
import com.selmetix.category.getDebtType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryRequestListener(
    val categoryManager: CategoryManager,
    val requestCodes: HashSet<String>,
    val categoryListener: CategoryListener?,
    val existCategory: MutableMap<String, CategoryData>,
    val expiredCategory: MutableMap<String, CategoryData>
) : BaseRequestObjectListener<CategoryResponse>() {
    override fun onError(
        error: Error?,
        mToken: Token<*>,
        mActivity: BaseHandle,
        errorData: Any?
    ) {
        Logger.log("CategoryHandler", "[error] onError:")
        fillAndNotify()
    }

    fun fillAndNotify() {
        // Expired rows are copied into existCategory by windCode, so the listener still gets stale
        // data when the request fails. Rows without a windCode are left out.
        for (categoryData in expiredCategory.values) {
            categoryData!!.windCode?.let { windCode -> existCategory.put(windCode, categoryData) }
        }
        if (categoryListener != null) {
            categoryListener.onCategoriesLoaded(existCategory)
        }
    }

    override fun render(categoryResponse: CategoryResponse?) {
        Logger.log("CategoryHandler", "[info] render:${JsonUtils.toJson(categoryResponse)}")
        val listValid: MutableList<CategoryData?> =
            ArrayList<CategoryData?>()
        val listAssets: MutableList<CategoryData?> = ArrayList<CategoryData?>()
        val windCodeList: HashSet<String?> = HashSet<String?>()
        if (categoryResponse != null) {
            // All three lists are classified the same way, so rows from the remove list are also
            // cached and saved.
            categoryManager.classifyCategories(
                listValid, listAssets, windCodeList,
                categoryResponse.addList_WindcodeData
            )
            categoryManager.classifyCategories(
                listValid, listAssets, windCodeList,
                categoryResponse.modifyList_WindcodeData
            )
            categoryManager.classifyCategories(
                listValid, listAssets, windCodeList,
                categoryResponse.removeList_WindcodeData
            )
        }
        for (requestCode in requestCodes) {
            // The match is exact against uppercased codes, so a request code counts as returned
            // only if it was given in upper case. Any other code gets a placeholder with debtType
            // -99 that is cached but never saved.
            if (!windCodeList.contains(requestCode)) {
                Logger.log(
                    "CategoryHandler",
                    "[error] getDefaultCategory:$requestCode"
                )
                val categoryData = CategoryData()
                categoryData.windCode = requestCode
                categoryData.cName = ""
                categoryData.sectorType = ""
                categoryData.eName = ""
                categoryData.listStatus = 0
                categoryData.tradeTime = ""
                categoryData.catalog = "0|0|0|0|0|-99"
                categoryData.tradeCurrency = ""
                categoryData.MPM = ""
                categoryData.modifyTime = 0
                categoryData.debtType = -99
                CategoryCache.putCategory(requestCode, categoryData)
            }
        }
        // Only listValid is saved here; placeholders and asset rows are not.
        CommDao.getInstance().createOrUpdateAll(
            listValid.toList(),
            CategoryData::class.java
        )
        if (listAssets.isEmpty()) {
            for (requestCode in requestCodes) {
                // Reading back from the cache lets both placeholders and newly cached rows reach
                // the listener. expiredCategory is not merged on this path.
                CategoryCache.getCategory(requestCode)?.let { categoryData -> existCategory.put(requestCode, categoryData) }
            }
            if (categoryListener != null) {
                categoryListener.onCategoriesLoaded(existCategory)
            }
        } else {
            // This method does not notify the listener in this branch. The listener, existCategory
            // and this object are passed to getDebtType, which runs off the calling thread.
            CoroutineScope(Dispatchers.IO).launch {
                getDebtType(
                    categoryManager, listAssets.filterNotNull(), requestCodes,
                    categoryListener, existCategory, this@CategoryRequestListener
                )
            }
        }
    }
}
