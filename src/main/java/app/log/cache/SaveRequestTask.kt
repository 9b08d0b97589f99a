/*
 * Stores one HTTP record for HttpsLogCache: counts it, formats request and response text, adds
 * both as LogEntry items keyed by URL to logQueue, and adds the raw record to requestQueue.
 */
package app.log.cache

import app.text.StringUtils

internal class SaveRequestTask(private val data: RequestRecord) : Runnable {
    override fun run() {
        val url = data.url
        HttpsLogCache.requestCount ++

        val inRecord = StringUtils.newBuilderOfThree("请求地址: ", url, " \n 请求类型: ")
            .append(data.methodType)
            .append("\n 请求体: ").append(data.body)
            .toString()

        val key = url

        val tag:String
        // Any code but 200 is tagged error and counted. buildSummary only pairs response entries,
        // so these never appear in its summary.
        if(data.code == 200){
            tag = "response"
        }else{
            tag = "error"
            HttpsLogCache.errorCount ++
        }

        val respRecord = StringUtils.newBuilder("响应: code=")
            .append(data.code)
            .append(" message=")
            .append(data.message)
            .append(" 响应时长: ")
            .let {
                // For example, a start of 1000 and an end of 1250 give 250ms.
                val time = data.endTime - data.startTime
                // 如果时长小于0则按10s计
                StringUtils.appendLongStr(it,
                    if (time < 0) 10000L else time,
                    "ms")
            }
            .toString()

        //录入到内存日志队列中
        synchronized(HttpsLogCache.logQueue) {
            // Same trim as AddLogEntryTask, done before both adds.
            if(HttpsLogCache.logQueue.size >= 175){
                for(j in 0 until 50) {
                    HttpsLogCache.logQueue.removeLast()
                }
            }

            HttpsLogCache.logQueue.addFirst(
                LogEntry(
                    key,
                    "request",
                    inRecord,
                    data.startTime
                )
            )
            // Added after the request, the response sits in front of it, and each entry carries
            // its record's own time.
            HttpsLogCache.logQueue.addFirst(
                LogEntry(
                    key,
                    tag,
                    respRecord,
                    data.endTime
                )
            )
        }

        //录入到真正输出队列中
        synchronized(HttpsLogCache.requestQueue) {
            HttpsLogCache.requestQueue.addFirst(data)
        }

    }


}
