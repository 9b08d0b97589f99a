/*
 * Fetches two type attributes for a batch of debt categories through two WSS report requests sent
 * in parallel, then merges them. Each async child turns the SkyFund callback into a suspending
 * result with suspendCoroutine, getting a success flag and a map. After both are awaited, a
 * successful CategoryManager.mergeDebtTypes leads to reporting cached categories to the listener;
 * otherwise requestListener.fillAndNotify runs.
 */
package com.selmetix.category

import app.category.CategoryManager
import app.category.CategoryRequestListener
import app.category.CreditDebtCallback
import app.category.DebtTypeCallback
import app.category.cache.CategoryCache
import app.category.listener.CategoryListener
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.SkyFund
import com.selmetix.sky.business.model.CategoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlin.coroutines.suspendCoroutine

suspend fun CoroutineScope.getDebtType(
    manager: CategoryManager,
    debtList: List<CategoryData>,
    windCodes: HashSet<String>,
    listener: CategoryListener?,
    existCategory: MutableMap<String, CategoryData>,
    requestListener: CategoryRequestListener
) {
    try {
        val debtTypeDeferred: Deferred<Pair<Boolean, HashMap<String, CategoryData>>> = async {
            val debtTypeRst: Pair<Boolean, HashMap<String, CategoryData>> = suspendCoroutine { continuation ->
                val wCodes = StringBuffer()
                for (i in debtList.indices) {
                    wCodes.append(debtList[i].windCode)
                    // A comma goes only between codes, so codes A and B give "A,B" with no
                    // trailing comma.
                    if (i != debtList.size - 1) {
                        wCodes.append(",")
                    }
                }
                // The resulting command looks like WSS('A,B','b_info_inwardtype'); the second
                // async child sends the same codes with b_info_windl1type.
                val cmd = String.format("WSS('%s','b_info_inwardtype')", wCodes.toString())
                SkyFund.sendLongReport(cmd, "", false, null, DebtTypeCallback(continuation, debtList))
            }
            debtTypeRst
        }
        val creditDebtDeferred: Deferred<Pair<Boolean, HashMap<String, CategoryData>>> = async {
            val debtTypeRst: Pair<Boolean, HashMap<String, CategoryData>> = suspendCoroutine { continuation ->
                val wCodes = StringBuffer()
                for (i in debtList.indices) {
                    wCodes.append(debtList[i].windCode)
                    if (i != debtList.size - 1) {
                        wCodes.append(",")
                    }
                }
                val cmd = String.format("WSS('%s','b_info_windl1type')", wCodes.toString())
                SkyFund.sendLongReport(cmd, "", false, null, CreditDebtCallback(
                    continuation,
                    debtList
                ))
            }
            debtTypeRst
        }

        val debtTypeRst = debtTypeDeferred.await()

        val creditDebtRst = creditDebtDeferred.await()

        if (CategoryManager.mergeDebtTypes(manager, debtList, debtTypeRst, creditDebtRst)) {
            // Only codes found in CategoryCache are added to existCategory; missing ones are
            // skipped, so the listener may receive fewer entries than windCodes holds.
            for (item in windCodes) {
                CategoryCache.getCategory(item)?.let {
                    existCategory[item] = it
                }
            }

            listener?.onCategoriesLoaded(existCategory)
        } else {
            requestListener.fillAndNotify()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        Logger.log(
            "CategoryHandler",
            "[error] $e"
        )
        Logger.logThrowable(e)
        requestListener.fillAndNotify()
    }
}
