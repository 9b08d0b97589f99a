/*
 * Turns a SkyStatusListener reply into a coroutine result. A status code resumes with false and an
 * empty map. An event fills creditDebtType on matching entries of categoryList and resumes with
 * true and those entries keyed by wind code.
 */
package app.category

import android.text.TextUtils
import app.protocol.codec.SkyCallbackData
import app.sky.callback.SkyStatusListener
import com.selmetix.sky.business.model.CategoryData
import java.util.HashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// 声明类并实现 SkyStatusListener 接口
class CreditDebtCallback(
    val continuation: Continuation<Pair<Boolean, HashMap<String, CategoryData>>>,
    val categoryList: List<CategoryData>
) : SkyStatusListener {

    /**
     * Only one of the two callbacks may fire per instance, since a Continuation can be resumed
     * only once.
     */
    override fun onSkyStatusCode(skyId: Int, errorCode: Int) {
        val resultMap = HashMap<String, CategoryData>()
        continuation.resume(Pair(false, resultMap))
    }

    override fun onSkyEvent(event: SkyCallbackData?) {
        val resultMap = HashMap<String, CategoryData>()
        val records = event?.records
        if (records != null) {
            for (record in records) {
                if (record is List<*> && record.size >= 2) {
                    // Record codes are uppercased but category codes are compared as stored, so
                    // "abc.sh" matches a category coded "ABC.SH" and not one coded "abc.sh".
                    val windCode = (record[0] as? String)?.uppercase()
                    val debtType = record[1] as? String
                    if (!TextUtils.isEmpty(debtType)) {
                        for (category in categoryList) {
                            if (category.windCode == windCode) {
                                category.creditDebtType=debtType
                                resultMap[category.windCode!!] = category
                                break
                            }
                        }
                    }
                }
            }
        }
        continuation.resume(Pair(true, resultMap))
    }
}
