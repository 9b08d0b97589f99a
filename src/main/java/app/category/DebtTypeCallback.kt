/*
 * Works as a coroutine bridge like CreditDebtCallback, but maps each record's label to a signed
 * byte stored in debtType. A status code resumes with false and an empty map. An event resumes
 * with true and the categories whose type resolved, keyed by wind code. The value -99 marks an
 * unresolved type and is never written.
 */
package app.category

import app.format.FuturesSymbols
import app.protocol.codec.SkyCallbackData
import app.sky.callback.SkyStatusListener
import com.selmetix.sky.business.model.CategoryData
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// 声明类并实现 SkyStatusListener 接口
class DebtTypeCallback(
    val continuation: Continuation<Pair<Boolean, HashMap<String, CategoryData>>>,
    val categoryList: List<CategoryData>
) : SkyStatusListener {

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
                    val windCode = (record[0] as? String)?.uppercase()
                    val debtType = record[1] as? String
                    var debtTypeByte: Byte = FuturesSymbols.ZERO.toByte()
                    // A missing or non-string label falls through to -99, the same as any unknown
                    // text.
                    debtTypeByte = when (debtType) {
                        "银行间信用债" -> -2
                        "银行间利率债" -> -3
                        "交易所信用债" -> -4
                        "交易所利率债" -> -5
                        "可转债" -> -6
                        "银行间利率" -> -7
                        "交易所利率" -> -8
                        "利率指标" -> -9
                        else -> -99
                    }.toByte()
                    for (category in categoryList) {
                        if (category.windCode == windCode) {
                            if (debtTypeByte == (-99).toByte()){
                                debtTypeByte = -99
                                // Beijing exchange codes fall back to a type derived from the catalog type
                                if (windCode?.uppercase(Locale.getDefault())?.endsWith(".BJ") == true){
                                    // Catalog types 4 and 10 give -5, types 5 and 11 give -4, and
                                    // any other type stays at -99; for example, "xyz.bj" with an
                                    // unknown label and catalog type 10 stores -5.
                                    when(category.catalogType){
                                        4,10->{
                                            debtTypeByte=-5;
                                        }
                                        5,11->{
                                            debtTypeByte=-4;
                                        }
                                    }
                                }
                            }
                            // Unresolved entries are left out of the result map and keep their
                            // previous debtType.
                            if (debtTypeByte != (-99).toByte()) {
                                category.debtType=debtTypeByte;
                                resultMap[category.windCode!!] = category
                            }
                            // Only the first category with a matching code is considered, and the
                            // loop stops there even when no type was stored.
                            break
                        }
                    }
                }
            }
        }
        continuation.resume(Pair(true, resultMap))
    }
}
