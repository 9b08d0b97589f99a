/*
 * Sends queued category requests one query at a time, with running blocking overlap. Each call
 * either merges the whole queue or takes its oldest entry, uppercases the wind codes into a set,
 * schedules timeoutTask and passes the codes to ICategory.queryCategory. Results go through
 * CategoryRequestListener to a CategoryResultNotifier that holds a CategoryMapCallback on this
 * handler.
 */
package app.category

import app.debug.DebugFlags
import app.globals.AppGlobals
import app.handler.TaskScheduler
import app.login.util.LogUtil
import app.sky.util.JsonUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.business.category.CategoryBo
import com.selmetix.sky.business.category.ICategory
import com.selmetix.sky.protocol.processor.InterfaceFactory
import java.util.HashSet

class CategoryHandler {

    val pending = ArrayList<CategoryRequest>()
    val timeoutTask = CategoryResetHandler(this)
    var running = false

    fun requestCategories(mergeAll: Boolean) {
        if (pending.isNotEmpty()) {
            // While a query is in flight, further calls return and leave the queue untouched.
            if (running) {
                return
            }
            running = true

            val request = if (mergeAll) {
                // Wind codes keep first-seen order without duplicates, later requests overwrite
                // earlier map entries with the same key, and every non-null single callback is
                // collected into callbacks.
                val combinedRequest = CategoryRequest(mutableListOf(), HashMap(), HashMap(), null, mutableListOf())
                try {
                    for (request in pending) {
                        request.windCodes.forEach {
                            if (!combinedRequest.windCodes.contains(it)) {
                                combinedRequest.windCodes.add(it)
                            }
                        }
                        request.existCategory.forEach { (key, value) ->
                            combinedRequest.existCategory[key] = value
                        }
                        request.expiredCategory.forEach { (key, value) ->
                            combinedRequest.expiredCategory[key] = value
                        }
                        request.callback?.let {
                            combinedRequest.callbacks?.add(it)
                        }
                    }
                } catch (e: Exception) {
                    // A failure part-way leaves the merge partial, yet the queue is still cleared
                    // below and the partial request is still sent.
                    e.printStackTrace()
                    Logger.logThrowable(e)
                }
                pending.clear()
                combinedRequest
            } else {
                // Oldest request first: a queue of A, B sends A and leaves B pending for a later
                // call.
                pending.removeAt(0)
            }

            Logger.log(
                "CategoryHandler",
                "[info] task request"
            )
            TaskScheduler.init(timeoutTask).sendMessageDelayed(1000,2000L)

            val typeListener = CategoryMapCallback(this)
            // Uppercasing into a set merges codes that differ only in case, so "abc.sh" and
            // "ABC.SH" are queried once.
            val set = HashSet<String>()

            // In this branch only the first 100 codes are kept, and each code at index 100 or
            // later logs a warning and is skipped, so 105 codes log five warnings.
            if (AppGlobals.initialized || DebugFlags.isDebug()) {
                request.windCodes.forEachIndexed { index, windCode ->
                    if (index >= 100) {
                        LogUtil.logWarning(
                            "CategoryHandler",
                            "windCode数量超出上限，禁止请求品种类型！"
                        )
                        return@forEachIndexed
                    }
                    set.add(windCode.uppercase())
                }
            } else {
                request.windCodes.forEach {
                    set.add(it.uppercase())
                }
            }
            val instance = CategoryManager.CategoryManagerHolder.instance
            val existCategory = request.existCategory
            val expiredCategory = request.expiredCategory
            val resultNotifier = CategoryResultNotifier(request,typeListener);
            Logger.log("CategoryHandler","[info] requestCategory:"+ JsonUtils.toJson(set));
            val category: ICategory = InterfaceFactory.getInterface(
                ICategory::class.java,
                CategoryBo::class.java,
                null
            )
            category.queryCategory(set.toTypedArray(),CategoryRequestListener(instance,set,resultNotifier,existCategory,expiredCategory));
        } else {
            // An empty queue clears the running flag, so a call made after the queue drains opens
            // the handler to new work.
            running = false
        }
    }


}
