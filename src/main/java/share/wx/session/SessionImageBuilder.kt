package share.wx.session

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import app.share.params.ImageParams
import app.share.util.ContextHolder
import app.share.util.ShareHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.selmetix.share.util.ShareFileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Builds SendMessageToWX.Req for sharing images to WeChat Session (Friends).
 *
 * Supports two modes:
 * - Binary: WXImageObject(imageData) — JPEG bytes of at most 400KB
 * - File:   WXImageObject(imagePath) — local file under 10MB, passed as a content:// URI
 */
internal class SessionImageBuilder {

    /**
     * Returns a Session Req, or null when no source is set, the local file is missing or too
     * large, or the download or decoding fails. Sources in order: imageByte, thumbnailUrl, imageUrl.
     */
    fun buildRequest(param: ImageParams): Any? {
        var imagePath: String? = null
        val bitmap: Bitmap = if (param.imageByte.isNotEmpty()) {
            BitmapFactory.decodeByteArray(param.imageByte, 0, param.imageByte.size) ?: return null
        } else if (param.thumbnailUrl.isNotEmpty()) {
            // Local file (under 10MB): share it through the FileProvider
            val imageFile = File(param.thumbnailUrl)
            // 10485760 bytes is 10 MB. Files at or over this size, or missing files, give null
            // with no fallback to imageUrl.
            imagePath = if (imageFile.exists() && imageFile.length() < 10485760) {
                val ctx: Context = ContextHolder.context
                val uri = FileProvider.getUriForFile(ctx, ShareFileProvider.authority, imageFile)
                if (uri != null) {
                    ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri.toString()
                } else null
            } else null
            if (imagePath == null) return null
            BitmapFactory.decodeFile(imageFile.path) ?: return null
        } else if (param.imageUrl.isNotEmpty()) {
            var downloaded: Bitmap? = null
            try {
                val connection = URL(param.imageUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.requestMethod = "GET"
                connection.doInput = true
                connection.connect()
                val inputStream = connection.inputStream
                downloaded = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            downloaded ?: return null
        } else {
            return null
        }

        // Build media message - file mode when a content:// URI was granted
        val mediaObject: WXImageObject
        // imagePath is set only when a URI was granted, so file mode and binary mode never mix.
        if (imagePath != null) {
            mediaObject = WXImageObject()
            mediaObject.setImagePath(imagePath)
        } else {
            // Binary: JPEG bytes, quality lowered until at most 400KB
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            var quality = 90
            // Starting at 90, there are at most 9 more compress passes. At quality 0 the loop ends
            // even if the data is still over 400 KB.
            while (baos.size() > 400 * 1024 && quality > 0) {
                baos.reset()
                quality -= 10
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
            val compressedData = try {
                val data = baos.toByteArray()
                baos.close()
                data
            } catch (e: Exception) {
                e.printStackTrace()
                byteArrayOf()
            }
            mediaObject = WXImageObject(compressedData)
        }

        val msg = WXMediaMessage()
        msg.mediaObject = mediaObject

        // This must run before the recycle below because scaleAndCompress reads the bitmap. In
        // binary mode the thumbnail comes from the JPEG bytes that are sent.
        val thumbBytes = if (imagePath != null) {
            ShareHelper.scaleAndCompress(bitmap)
        } else {
            ShareHelper.decodeAndCompress(mediaObject.imageData)
        }
        bitmap.recycle() // 结束后回收 bitmap 内存
        msg.thumbData = thumbBytes

        val req = SendMessageToWX.Req()
        req.transaction = "img${System.currentTimeMillis()}"
        req.message = msg
        // WXSceneSession sends to a chat; the Timeline builders use WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession
        return req
    }
}
