/*
 * Offers helpers that load a Bitmap from a local path or over HTTP, and that cut a string to a
 * maximum length.
 */
package app.share.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object BitmapLoader {

fun decodeLocalFile(filePath: String): Bitmap? {
    val file = File(filePath)
    // A missing path or a directory returns null without trying to decode.
    if (file.exists() && !file.isDirectory) {
        return try {
            BitmapFactory.decodeFile(filePath)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    return null
}

fun downloadBitmap(url: String): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        val conn = URL(url).openConnection() as HttpURLConnection
        // Connect and read each time out after five seconds; any failure, including a timeout or a
        // non-image body, is printed and yields null.
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        conn.requestMethod = "GET"
        conn.doInput = true
        conn.connect()
        val input = conn.inputStream
        bitmap = BitmapFactory.decodeStream(input)
        input.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}

/**
 * If maxLen is negative, any non-null text is longer, so the coercion makes substring(0, 0) return
 * ""; for example, "abc" with -1 gives "".
 */
fun truncateString(text: String?, maxLen: Int): String? {
    return if (text != null && text.length > maxLen) {
        text.substring(0, maxLen.coerceAtLeast(0))
    } else text
}
}
