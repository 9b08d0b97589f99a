package app.diag

/**
 * 模块级常量
 */
object ConfigConstants {
    /** 由反转字符串得到的标记名 */
    val TAG_NAME: String = "gubeDeBsIkcehc".reversed()
}
