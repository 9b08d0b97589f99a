/*
 * Module timing report: the total span from start to last point, the sum of each method's own
 * span, and the remainder as other time, followed by each method in first-seen order.
 */
package app.log.cache

import app.text.StringUtils

class ModuleRecord constructor(val module:String,val startTime:Long){
    var endTime = startTime
    val methodNames = ArrayList<String>()
    val methods = HashMap<String,MethodRecord>()

    override fun toString(): String {
        val methodBuilder = StringBuffer()
        var sumMethodTime = 0L
        methodNames.forEach { name ->
            methods[name].apply {
                methodBuilder.append(this?.toString())
                sumMethodTime += (this?.endTime ?: 0L) - (this?.startTime ?: 0L)
            }
        }
        // For example, a module spanning 1000 ms with methods of 300 and 200 prints 1000, 500 and
        // 500. Overlapping methods can make the remainder negative.
        val allTime = endTime - startTime
        return StringBuffer(
            "模块：$module"
        ).apply {
            append(StringUtils.concatStrLongStr("*执行耗时(",allTime,")，方法累计耗时(")
                        .append(sumMethodTime)
                        .append(")，其他耗时(")
                        .append(allTime - sumMethodTime)
                    .append(")，模块详细耗时统计如下：\n")
                    .toString())
            .append(methodBuilder)
        }.toString()
    }
}
