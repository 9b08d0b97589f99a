/*
 * Builds content URIs for files and grants apps that match an intent access to them, and shrinks
 * bitmaps into small JPEG byte arrays.
 */
package app.share.util

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import com.selmetix.share.util.ShareFileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.jvm.JvmStatic

object ShareHelper {
    @JvmStatic
    fun grantUriPermissionToApps(uri: Uri, intent: Intent): Uri {
        val context = ContextHolder.context
        // Each activity that can handle the intent gets the URI grant, so the share target can
        // open the file.
        val queryIntentActivities = context.packageManager.queryIntentActivities(intent, 65536)
        val it = queryIntentActivities.iterator()
        while (it.hasNext()) {
            context.grantUriPermission(
                it.next().activityInfo.packageName, uri, 3
            )
        }
        return uri
    }

    @JvmStatic
    fun getFileUri(path: String, intent: Intent): Uri? {
        val context = ContextHolder.context
        // The file is exposed through the ShareFileProvider authority, and ContextHolder.context
        // must already be set.
        val uri: Uri? = FileProvider.getUriForFile(context, ShareFileProvider.authority, File(path))
        if (uri != null) {
            grantUriPermissionToApps(uri, intent)
        }

        return uri
    }

    /**
     * Lowers JPEG quality from 90 in steps of 10 until the output fits maxSizeKB or quality hits
     * 0. For example, 32 KB means a limit of 32768 bytes, so at most nine re-encodes follow the
     * first one. If even quality 0 is too large, that result is still returned.
     */
    fun compressToSize(bitmap: Bitmap, maxSizeKB: Int): ByteArray {
        val maxSize = maxSizeKB * 1024
        val outStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
        var quality = 90

        while (outStream.size() > maxSize && quality > 0) {
            // Reset is needed because compress appends, and the old bytes would otherwise count
            // toward the size.
            outStream.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
        }

        return try {
            val result = outStream.toByteArray()
            outStream.close()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    /**
     * Scales to exactly width by height, 150 by 150 by default, without keeping the aspect ratio,
     * then compresses to maxSizeKB, 32 by default.
     */
    fun scaleAndCompress(
        image: Bitmap,
        maxSizeKB: Int = 32,
        width: Int = 150,
        height: Int = 150
    ): ByteArray {
        var bitmao = Bitmap.createScaledBitmap(image, width, height, true)
        if (bitmao != null) {
            return compressToSize(bitmao, maxSizeKB)
        }

        return ByteArray(0)
    }

    fun decodeAndCompress(image: ByteArray): ByteArray {
        // Bytes that cannot be decoded yield null and so an empty array.
        var bitmao = BitmapFactory.decodeByteArray(image, 0, image.size)
        if (bitmao != null) {
            return scaleAndCompress(bitmao)
        }

        return ByteArray(0)
    }
}
