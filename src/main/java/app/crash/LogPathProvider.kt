package app.crash

import android.content.Context

/**
 * Supplies the directory and file name used to store logs.
 */
interface LogPathProvider {

    /**
     * 要存储的目录地址
     * @param context 上下文
     */
    fun getDirectory(context: Context): String

    /**
     * 存储文件名称
     * @return 文件名称
     */
    fun getFileName(): String
}
