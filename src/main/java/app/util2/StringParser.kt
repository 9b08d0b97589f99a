/*
 * Turns nullable strings into numbers with a caller default, and takes string suffixes. Every
 * parser returns the default for null or empty input and for any parse exception, such as text
 * that is not a number or lies outside the type's range. parseInt and parseLong default to 0.
 */
package app.util2

import android.text.TextUtils
import kotlin.jvm.JvmStatic

object StringParser {
    @JvmStatic
    fun takeLast(str: String?, i: Int): String {
        if (str == null) {
            return ""
        }
        // For "abcdef" and i 3 this returns "def"; a string shorter than i comes back whole.
        if (str.length >= i) {
            return str.substring(str.length - i, str.length)
        }
        return str
    }

    @JvmStatic
    fun parseByte(str: String?, def: Byte): Byte {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // Byte covers -128..127, so "200" keeps def.
                value = str!!.toByte()
            } catch (ignore: Exception) {
            }
        }
        return value
    }

    @JvmStatic
    fun parseDouble(str: String?, def: Double): Double {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // Exponent text such as "1e3" parses to 1000.0.
                value = str!!.toDouble()
            } catch (ignore: Exception) {
            }
        }
        return value
    }

    @JvmStatic
    fun parseFloat(str: String?, def: Float): Float {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                value = str!!.toFloat()
            } catch (ignore: Exception) {
            }
        }
        return value
    }

    @JvmStatic
    fun parseInt(str: String?): Int {
        return parseIntOrDefault(str, 0)
    }

    @JvmStatic
    fun parseIntOrDefault(str: String?, def: Int): Int {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // "3000000000" exceeds the Int range and keeps def.
                value = str!!.toInt()
            } catch (ignore: Exception) {
            }
        }
        return value
    }

    @JvmStatic
    fun parseLong(str: String?): Long {
        return parseLongOrDefault(str, 0L)
    }

    @JvmStatic
    fun parseLongOrDefault(str: String?, def: Long): Long {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // "abc" or "1.5" keep def, since toLong accepts only whole numbers.
                value = str!!.toLong()
            } catch (ignore: Exception) {
            }
        }
        return value
    }

    @JvmStatic
    fun parseShort(str: String?, def: Short): Short {
        var value = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // Short covers -32768..32767, so "40000" keeps def.
                value = str!!.toShort()
            } catch (ignore: Exception) {
            }
        }
        return value
    }
}
