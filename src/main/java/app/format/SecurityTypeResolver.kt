/*
 * Maps a security code string to an integer type, with -99 meaning unresolved. getSecurityType
 * first looks the upper-cased code up in CategoryCache. On a miss it queues a category request
 * through the shared CategoryManager and starts a background load while the manager's updating
 * flag is false. While the result is still -99, it walks an ordered chain of suffix, prefix and
 * numeric-range rules on the code, so the earlier branch wins for any code that several rules
 * match. typeOverrides is a public mutable map seeded with two entries.
 */
package app.format

import android.text.TextUtils
import app.category.CategoryInitTask
import app.category.CategoryManager
import app.category.CategoryRequest
import app.category.cache.CategoryCache
import app.util2.StringUtils
import app.util2.ThreadHelper
import com.selmetix.sky.business.model.CategoryData
import java.util.Locale

object SecurityTypeResolver {

    @JvmField
    var typeOverrides = HashMap<String, Int>()
    init {
        typeOverrides["DJI.GI"] = 21
        typeOverrides["AUDUSD.FX"] = 17
    }

    /**
     * Resolves the type of a security code, first from the category data, then from the
     * code's suffix, prefix and number; -99 when no type applies.
     */
    @JvmStatic
    fun getSecurityType(code: String?): Int {

        // Taken from the holder, so the updating flag and the handler's pending list are shared by
        // every caller.
        val categoryManager: CategoryManager = CategoryManager.CategoryManagerHolder.instance
        // Stays -99 for null input; the rule chain further down runs only while it is still -99.
        var securityType = -99
        if (code != null) {
            val upperCode = code.uppercase()
            // start loading the categories in the background once
            if (!categoryManager.updating) {
                // Set before the task is handed off, so later calls skip scheduling while the flag
                // remains true.
                categoryManager.updating = true
                ThreadHelper.runInBackground(CategoryInitTask(categoryManager))
            }
            val category: CategoryData? = CategoryCache.getCategory(upperCode.uppercase())
            if (category != null) {
                securityType = category.type
            } else {
                // A miss queues a request for this one code and triggers a fetch, but this call
                // does not wait for it and goes on to the rules below.
                categoryManager.handler.pending.add(CategoryRequest(mutableListOf(upperCode), HashMap(), HashMap(), null, null))
                categoryManager.handler.requestCategories(true)
            }
        }

        // Also reached when a cached category carries -99 as its type. Suffixes are matched
        // case-sensitively on the code as passed, while prefixes are compared after upper-casing
        // in the default locale, so "IF2406.cfe" matches none of these suffixes.
        if (securityType == -99 && code != null && code.isNotEmpty()) {
            if (code.endsWith(".SHF") || code.endsWith(".DCE") || code.endsWith(".SGE") || code.endsWith(".SG")
                || code.endsWith(".CZC") || code.endsWith(".CFE")
            ) {
                if (code.uppercase(Locale.getDefault()).startsWith("IF") || code.uppercase(Locale.getDefault())
                        .startsWith("IH") || code.uppercase(Locale.getDefault())
                        .startsWith("IC")
                ) {
                    // For example, "IF2406.CFE" gives 13 and "IH2406.SHF" gives 12.
                    if (code.endsWith(".CFE")) {
                        securityType = 13
                    } else {
                        securityType = 12
                    }
                } else if (code.uppercase(Locale.getDefault()).startsWith("CN")) {
                    securityType = 13
                } else if (code.uppercase(Locale.getDefault()).startsWith("TF") || code.uppercase(Locale.getDefault())
                        .startsWith("TT") || code.uppercase(Locale.getDefault())
                        .startsWith("T")
                ) {
                    // For example, "T2409.CFE" gives 26 and "TA405.CZC" gives 12.
                    if (code.endsWith(".CFE")) {
                        securityType = 26
                    } else {
                        securityType = 12
                    }
                } else {
                    securityType = 12
                }
            } else if (code.endsWith(".LME") || code.endsWith(".IPE")
                || code.endsWith(".CBT") || code.endsWith(".CME") || code.endsWith(".NYM") || code.endsWith(".NYB")
                || code.endsWith(".BCE")
            ) {
                securityType = 12
            } else if (code.endsWith(".LC")) {
                code.startsWith("ILC")
            } else if (code.indexOf("NV.SH") > -1 || code.indexOf("NV.SZ") > -1) { //基金净值
                securityType = 18
            } else if (code.equals("ONS.IB", ignoreCase = true)) {
                //隔夜利率
                securityType = 17
            } else if (code.endsWith(".CMX") || code.endsWith(".IDC")) {
                securityType = 12
            } else {
                val length = code.length
                val index = code.indexOf(".")
                // A code without any dot sets nothing here and returns -99.
                if (-1 != index) {
                    val extend = code.substring(index + 1, length)

                    var indexCode: String? = ""
                    // The numeric part comes from the underscore if there is one, else from before
                    // "V.", else from before the first dot; "600000.SH" gives "600000".
                    val firstIndexOfDown = code.indexOf("_")
                    val firstIndexOfV = code.indexOf("V.")
                    if (firstIndexOfDown != -1) {
                        // Returns -99 when the underscore sits directly before the first dot or
                        // after it, as in "AB_.X".
                        if (index - firstIndexOfDown <= 1) {
                            return -99
                        }

                        // Spans from the underscore itself up to the first dot.
                        indexCode = code.substring(firstIndexOfDown, index)
                    } else if (firstIndexOfV != -1) {
                        // When "V." starts the code, ".N" codes return 41; any other such code
                        // ends up with an empty part and returns -99 below.
                        if (firstIndexOfV > 0) {
                            indexCode = code.substring(0, firstIndexOfV)
                        } else {
                            if (code.endsWith(".N")) {
                                return 41
                            }

                            indexCode = ""
                        }
                    } else {
                        indexCode = code.substring(0, code.indexOf("."))
                    }

                    // Also empty when the code starts with its dot, as in ".SH".
                    if (indexCode == null || indexCode.isEmpty()) {
                        return -99
                    }

                    // A non-numeric part such as "HSIF" falls back to the 0 passed in, which
                    // matters for the .WI test and the corCode <= 0 branch.
                    val corCode = StringUtils.parseIntOrDefault(indexCode, 0)
                    if (code.endsWith(".HK")) {
                        // Checked before the HHI test, so "HHIF..." gives 13, while other "HHI..."
                        // codes give -99. A plain code such as "00700.HK" gives 38.
                        if (code.uppercase(Locale.getDefault()).startsWith("HSIF") || code.uppercase(Locale.getDefault())
                                .startsWith("HHIF") || code.uppercase(Locale.getDefault()).startsWith("MCAF") || code.uppercase(Locale.getDefault())
                                .startsWith("HTIF")
                        ) {
                            securityType = 13
                        } else if (code.uppercase(Locale.getDefault()).startsWith("HHI")) {
                            securityType = -99
                        } else {
                            securityType = 38 // 港股
                        }
                    } else if (code.endsWith(".HI")) {
                        securityType = 21
                    } else if (code.endsWith(".SG")) {
                        securityType = 41
                    } else if (code.endsWith(".WI")) {
                        // A non-numeric, non-CI code becomes 25 only if the part before the first
                        // dot ends in FI or RI, as in "ABCFI.WI"; otherwise it stays -99.
                        if (corCode == 0 && !code.startsWith("CI")) {
                            val splitCode = code.split("\\.".toRegex()).toTypedArray()
                            if (splitCode.isNotEmpty()) {
                                val prefixCode = splitCode[0]
                                if (!TextUtils.isEmpty(prefixCode) && (prefixCode.endsWith("FI") || prefixCode
                                        .endsWith("RI"))
                                ) {
                                    securityType = 25
                                }
                            }
                        } else {
                            securityType = 21
                        }
                    } else if (code.endsWith(".SI") || code.endsWith(".SHB") || code.endsWith(".SZB") || code.endsWith(
                            ".GI"
                        ) || code.endsWith(".CSI") || code.endsWith(".CS") || code.endsWith("TWII.TW")
                    ) {
                        securityType = 21
                    } else if (code.endsWith(".OC") || code.endsWith(".NQ")) {
                        securityType = 39
                    } else if (code.endsWith(".FX") || code.endsWith(".EX") || code == "CNYX.CNI") {
                        securityType = 17
                    } else if (code.endsWith(".NM")) {
                        securityType = 12
                    } else if (code.endsWith(".L") || code.endsWith(".N") || code.endsWith(".O") || code.endsWith(
                            ".A"
                        ) || code.endsWith(".OO") || code.endsWith(".TW") || code.endsWith(".TWO")
                    ) {
                        securityType = 41
                    } else if (code.endsWith(".XT")) {
                        if (code.startsWith("XT")) {
                            securityType = 54
                        } else {
                            securityType = 18
                        }
                    } else if (code.endsWith(".OF")) {
                        // The letter test is case-insensitive here, unlike the suffix test.
                        if (code.startsWith("J") || code.startsWith("j")) {
                            securityType = 43
                        } else {
                            securityType = 20
                        }
                    } else
                        if (corCode <= 0) {
                            if (code.endsWith(
                                    "IB"
                                ) && (code.indexOf("CNY") != -1 || code.indexOf("USD") != -1 || code.indexOf("EUR") != -1
                                        || code.indexOf("JPY") != -1 || code.indexOf("GBP") != -1 || code.indexOf("HKD") != -1
                                        || code.indexOf("CAD") != -1 || code.indexOf("AUD") != -1 || code.indexOf("NZD") != -1
                                        || code.indexOf("CHF") != -1)
                            ) {
                                securityType = 17
                            } else {
                                securityType = -99
                            }
                        } else if (!code.endsWith(".IB")) {
                            securityType = if (corCode in 30001..39999 || corCode in 580001..580999) {
                                20
                            } else if (corCode in 900901..900999 || corCode in 200001..200999) {
                                2
                            } else if (code.endsWith(".SH") && corCode in 1..999 || code.endsWith(".SZ") && corCode in 399001..399999) {
                                65
                            } else if (corCode in 150001..150999 || corCode in 184600..184799
                                || corCode in 500001..509999 || corCode in 180001..180999
                            ) {
                                // Ranges in this group are split by market: "508000.SH" gives 77,
                                // the same number on another suffix gives 20, and "510300.SH"
                                // falls through to the next group and gives 18.
                                if (code.endsWith(".SH") || code.endsWith(".SZ")) {
                                    if (indexCode.startsWith("180") || indexCode.startsWith("508")) {
                                        77
                                    } else {
                                        18
                                    }
                                } else {
                                    20
                                }
                            } else if (corCode in 159001..159999 || corCode in 510000..519999 || corCode > 588000 && corCode < 589000 || corCode in 560500..562999 || corCode in 160000..169999) {
                                //ETF
                                18
                            } else if (
                                code.endsWith(".SZ") && (corCode in 9900..9999 || corCode in 10000..19999 || corCode in 100000..109999 || corCode in 111000..119999 || corCode in 120000..129999)
                                || code.endsWith(".SH") && (corCode in 9900..19999 || corCode in 20000..29999 || corCode in 110000..119999 || corCode in 120000..129999
                                    || corCode in 130000..130999 || corCode in 136000..136999 || corCode in 100000..199999)
                                || corCode in 131800..131999 || corCode in 202001..204999 || code.endsWith(".OO") || code.endsWith(
                                    ".00"
                                )
                            ) {
                                -99
                            } else if (code.endsWith(".SH") && (code.startsWith("688") || code.startsWith("689"))) {
                                // Only codes that escaped every range above reach these prefix
                                // tests: "688981.SH" gives 73 and "300750.SZ" gives 75.
                                73 //科创板
                            } else if (code.endsWith(".SZ") && code.startsWith("300")) {
                                75 //创业板
                            } else if (code.endsWith(".T")) {
                                41
                            } else if (code.length == 9) {
                                // Fallback for any remaining nine-character code: "600000.SH" and
                                // "000001.SZ" both give 1.
                                1
                            } else {
                                -99
                            }
                        }
                }
            }
        }

        return securityType
    }
}
