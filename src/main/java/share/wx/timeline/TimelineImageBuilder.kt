/*
 * Builds a WeChat Timeline image request from one of three sources, checked in order: raw bytes, a
 * local file path carried in thumbnailUrl, or an image URL fetched over HTTP. A local file under
 * 10MB is exposed through the FileProvider, with read permission granted to the WeChat package,
 * and is sent by URI. The other two sources are sent as JPEG bytes reduced toward 400KB. The
 * decoded bitmap also feeds the thumbnail, so it is recycled only after ShareHelper has used it.
 */
package share.wx.timeline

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
 * Builds SendMessageToWX.Req for sharing images to WeChat Timeline (Moments).
 *
 * The image is taken from raw bytes, a local file (handed to WeChat as a content:// URI)
 * or downloaded from a URL, and sent with scene=TIMELINE.
 */
internal class TimelineImageBuilder {

    fun buildRequest(param: ImageParams): Any? {
        val imageData = param.imageByte
        var imagePath: String? = null
        val bitmap: Bitmap = if (imageData.isNotEmpty()) {
            // Step 1: Decode image bytes for thumbnail construction
            BitmapFactory.decodeByteArray(imageData, 0, imageData.size) ?: return null
        } else if (param.thumbnailUrl.isNotEmpty()) {
            // Local file (under 10MB): share it through the FileProvider
            val imageFile = File(param.thumbnailUrl)
            // 10485760 is 10 * 1024 * 1024 bytes. A missing file, or one at or above that size,
            // makes imagePath null, and the method returns null rather than falling through to
            // imageUrl.
            imagePath = if (imageFile.exists() && imageFile.length() < 10485760) {
                val ctx: Context = ContextHolder.context
                val uri = FileProvider.getUriForFile(ctx, ShareFileProvider.authority, imageFile)
                if (uri != null) {
                    ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri.toString()
                } else null
            } else null
            if (imagePath == null) return null
            // In file mode the bitmap is decoded only to build the thumbnail, since the full image
            // is sent by path.
            BitmapFactory.decodeFile(imageFile.path) ?: return null
        } else if (param.imageUrl.isNotEmpty()) {
            // Download from network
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
            // A stream that is not an image makes decodeStream return null, and a caught exception
            // leaves downloaded null; both end in a null return.
            downloaded ?: return null
        } else {
            return null
        }

        // Step 2: Construct media message
        val mediaObject: WXImageObject
        // imagePath is non-null only on the local-file branch, so it alone selects file mode.
        if (imagePath != null) {
            mediaObject = WXImageObject()
            mediaObject.setImagePath(imagePath)
        } else {
            // Binary: JPEG bytes, quality lowered until at most 400KB
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            var quality = 90
            // A 600KB encode at quality 90 is redone at 80, then 70, and so on until it fits. If
            // quality 0 is still above 400KB, those last bytes are sent anyway.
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

        // Step 3: Build thumbnail
        msg.thumbData = if (imagePath != null) {
            // File mode has no byte array to read back, so its thumbnail is built from the bitmap.
            // Binary mode builds it from the JPEG bytes that are actually sent.
            ShareHelper.scaleAndCompress(bitmap)
        } else {
            ShareHelper.decodeAndCompress(mediaObject.imageData)
        }

        // This must stay after the thumbnail step, which reads the bitmap in file mode; a recycled
        // bitmap can no longer be used.
        bitmap.recycle()

        // Step 4: Build SendMessageToWX.Req
        val req = SendMessageToWX.Req()
        req.transaction = "img${System.currentTimeMillis()}"
        req.message = msg
        // The Timeline scene is what sets this request apart from the Session image request.
        req.scene = SendMessageToWX.Req.WXSceneTimeline

        return req
    }
}
