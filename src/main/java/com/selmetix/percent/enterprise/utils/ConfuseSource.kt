package com.selmetix.percent.enterprise.utils

import com.selmetix.init.iface.IData

object ConfuseSource : IData {

    @Suppress("unused")
    @JvmStatic
    fun esrever(origin: String): String {
        // Example: "abc" becomes "cba".
        return origin.reversed()
    }

    @Suppress("unused")
    @JvmStatic
    fun parseUnicode(origin: String): String {
        val unicode = origin.replace("0x", "\\");
        val sb = StringBuffer();
        val parts = unicode.split("\\\\u".toRegex()).toTypedArray();
        // 跳过第一个分隔符之前的内容
        for (i in 1 until parts.size) {
            // A part that is not valid hex throws NumberFormatException.
            sb.append(parts[i].toInt(16).toChar());
        }
        return sb.toString();
    }
}
