/*
 * Holds HTTP call logs. SaveRequestTask, posted by recordRequest, fills logQueue with request and
 * response entries and requestQueue with raw records. buildSummary reports the newest pair for a
 * page key.
 */
package app.log.cache

import app.text.StringUtils
import app.util2.ThreadHelper

object HttpsLogCache : LogCache() {

    /**
     * 请求对象队列,每次调用之后都加入到这里
     */
    val requestQueue = ArrayDeque<RequestRecord>(200)



    /**
     * 根据页面启动记录 生成本页面特有的打印字符串
     * @param time Long 当前时间戳
     * @param activeKey String 当前页面key
     * @return String
     */
    override fun buildSummary(time: Long, activeKey: String): String {

        var inEntry: LogEntry? = null
        var responseEntry: LogEntry? = null

        // logQueue is newest first, so the first hit of each type is the latest. Keys match when
        // they contain activeKey, and error entries never match.
        logQueue.forEach {
            if (it.key.contains(activeKey)) {
                if (inEntry == null && it.methodType == "request") {
                    inEntry = it
                } else if (responseEntry == null && it.methodType == "response") {
                    responseEntry = it
                }
            }
        }

        //移除已匹配的请求和响应
        if (inEntry != null && responseEntry != null) {
            // Only a complete pair is removed, so a lone request stays for a later summary.
            logQueue.remove(inEntry)
            logQueue.remove(responseEntry)
        }

        return StringUtils.newBuilder("Http 日志: >>> 请求链接 ")
            .append(inEntry?.key)
            .append(" \n*** +")
            .append(inEntry?.let { it.time - time })
            .append("ms  ")
            .append(inEntry?.value)
            .append("\n*** +")
            .append(responseEntry?.let { it.time - time })
            .append("ms  ")
            .append(responseEntry?.value)
            .toString()
    }


    fun recordRequest(data: RequestRecord) {
        ThreadHelper.runOnLoop(SaveRequestTask(data))
    }


}
