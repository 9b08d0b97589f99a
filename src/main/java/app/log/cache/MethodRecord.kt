/*
 * Detail entries of one method within a module. endTime starts at startTime and MethodTimeTask
 * moves it to each new point, so the printed duration is last point minus first.
 */
package app.log.cache

import app.text.StringUtils

class MethodRecord constructor(val method:String,val startTime:Long){
    var endTime = startTime
    val records =ArrayList<MethodLogEntry>()
    override fun toString(): String {
        return StringBuffer(
            "--方法：$method"
        ).apply {
            append(
                StringUtils.newBuilder("*执行耗时(")
                    .append(endTime - startTime)
                    .append(")，方法体执行明细如下：\n")
                    .toString()
            )
            records.forEach { model ->
                append(model.toString() + "\n")
            }
        }.toString()
    }
}
