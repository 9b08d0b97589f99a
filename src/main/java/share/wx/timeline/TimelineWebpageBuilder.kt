/*
 * Builds a WeChat Timeline webpage request, always using a WXWebpageObject, and hands string
 * truncation, local-file decoding and downloading to BitmapLoader. The thumbnail comes from bytes,
 * then an in-memory bitmap, then a local path, then a URL. It is then scaled to 300x300 and
 * JPEG-encoded toward 32KB. Null means the chosen thumbnail source gave no bitmap.
 */
package share.wx.timeline

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.share.params.BaseShareParams
import app.share.util.BitmapLoader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream

/**
 * Builds SendMessageToWX.Req for sharing webpage links to WeChat Timeline.
 *
 * Always uses WXWebpageObject. The description is cut to 50 chars and the
 * thumbnail is a 300x300 JPEG of at most 32KB.
 */
internal class TimelineWebpageBuilder {

    fun buildRequest(param: BaseShareParams): Any? {
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = param.title
        val msg = WXMediaMessage(webpageObject)
        msg.title = param.description
        msg.description =
            BitmapLoader.truncateString(param.webUrl, 50)

        val bitmap: Bitmap = if (param.thumbBytes.isNotEmpty()) {
            BitmapFactory.decodeByteArray(param.thumbBytes, 0, param.thumbBytes.size) ?: return null
        } else if (param.thumbnail != null) {
            param.thumbnail!!
        } else if (param.webThumbUrl.isNotEmpty() && !param.webThumbUrl.startsWith("http", ignoreCase = true)) {
            BitmapLoader.decodeLocalFile(param.webThumbUrl) ?: return null
        } else {
            // An empty webThumbUrl also lands here and is passed to downloadBitmap unchanged.
            BitmapLoader.downloadBitmap(param.webThumbUrl) ?: return null
        }

        val scaled = Bitmap.createScaledBitmap(bitmap, 300, 300, true)
        msg.thumbData = scaled?.let { b ->
            val baos = ByteArrayOutputStream()
            b.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            var quality = 90
            // 32768 is 32 * 1024, the same cap as the Session webpage thumbnail. Quality drops by
            // 10 at a time, at most down to 0.
            while (baos.size() > 32768 && quality > 0) {
                baos.reset()
                quality -= 10
                b.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
            try {
                val data = baos.toByteArray()
                baos.close()
                data
            } catch (e: Exception) {
                e.printStackTrace()
                byteArrayOf()
            }
        } ?: ByteArray(0)

        val req = SendMessageToWX.Req()
        req.transaction = "webpage${System.currentTimeMillis()}"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        return req
    }
}
