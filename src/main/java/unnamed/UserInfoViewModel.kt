/*
 * Builds a CSV, as UTF-8 bytes led by a byte-order mark, listing each collected detail with its
 * usage and whether it was collected. Names and usages come from two string-array resources. The
 * third column is read by position from defaultInfo, so the name array must follow DownloadInfo's
 * constructor order.
 */
package unnamed

import androidx.lifecycle.ViewModel

import app.ids.ArrayRes as ArrayIds
import com.selmetix.percententerprise.R.string as StringIds
import app.util2.AppContext

class UserInfoViewModel : ViewModel() {
    // UTF-8 BOM
    val utf8Bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())

    /**
     * If any step throws, the stack trace is printed and the body becomes empty, so the result is
     * just the three mark bytes.
     */
    fun exportCsvBytes() = utf8Bom +
                runCatching {
                    // 名称、用途
                    val array_user_info_name = ArrayIds.array_user_info_name
                    // A missing context gives an empty array, which leaves only the header row.
                    val array_user_info_name_array = AppContext.appContext?.resources?.getStringArray(array_user_info_name) ?: arrayOf()

                    val array_user_info_usage = ArrayIds.array_user_info_usage
                    val array_user_info_usage_array = AppContext.appContext?.resources?.getStringArray(array_user_info_usage) ?: arrayOf()

                    val adapterData = listOf(
                        listOf(
                            AppContext.getStringSafe(StringIds.info_name),
                            AppContext.getStringSafe(StringIds.info_usage),
                            AppContext.getStringSafe(StringIds.info_collection))
                    ) + array_user_info_name_array.mapIndexed { index, s ->
                        listOf(
                            s,
                            array_user_info_usage_array.getOrNull(index) ?: "",
                            defaultInfo.getProperty(index).let {
                                // While defaultInfo keeps its empty defaults, every row shows the
                                // not-collected text. A 25th name, at index 24, also gets null
                                // here and shows the same text.
                                if (it.isNullOrEmpty()) {
                                    AppContext.getStringSafe(StringIds.not_collected)
                                } else {
                                    it
                                }
                            }
                        )
                    }

                    // every row, including the last, ends with a newline
                    adapterData.joinToString("") { it.joinToString(",") + "\n" }
                }.onFailure { it.printStackTrace() }.getOrDefault("").toByteArray()

    /**
     * It is set when the view model is constructed, so it is ready before exportCsvBytes can be
     * called, even though it is declared after it.
     */
    val defaultInfo = DownloadInfo()
}
