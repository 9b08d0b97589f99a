package app.sky.util

import android.util.Log

/**
 * Logcat logging of the login and Sky code. The one-argument forms log under the tag "LogUtils".
 */
object LogUtils {

    private const val TAG = "LogUtils"

    @JvmStatic
    fun log(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun log(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    fun logWithTag(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    fun info(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    fun infoWithTag(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    fun debug(msg: Any?) {
        Log.d(TAG, msg.toString())
    }

    fun error(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }

    fun logError(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }

    fun a(msg: Any?) {
        Log.d(TAG, msg.toString())
    }

    fun b(tag: String, msg: Any?) {
        Log.i(tag, msg.toString())
    }
}
