/*
 * Builds a WeChat Session request for a link share: WebpageParams get a mini-program object, any
 * other params get a plain webpage object, and both then get a title and a description cut to 50
 * characters. The thumbnail comes from the params' bytes, then an in-memory bitmap, then a
 * blocking HTTP download, in that order. It is scaled to 300x300 and JPEG-encoded down toward
 * 32KB. The result is typed Any?, so callers must cast it.
 */
package share.wx.session

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.share.params.BaseShareParams
import app.share.params.WebpageParams
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Builds SendMessageToWX.Req for sharing webpage/miniprogram links to WeChat Session.
 *
 * Supports two modes:
 * - Webpage: WXWebpageObject with webpageUrl
 * - Miniprogram: WXMiniProgramObject with userName + path + type
 */
internal class SessionWebpageBuilder {

    /**
     * Returns a Session-scene Req, or null; only the thumbnail step can fail, because the message
     * fields are filled before it runs.
     */
    fun buildRequest(param: BaseShareParams): Any? {
        val msg: WXMediaMessage
        // WebpageParams is the only type that takes the mini-program branch; every other
        // BaseShareParams gets a WXWebpageObject.
        if (param is WebpageParams) {
            val miniObj = WXMiniProgramObject()
            miniObj.webpageUrl = param.miniProgramUrl
            miniObj.userName = param.userName
            miniObj.miniprogramType = param.webType
            miniObj.path = param.path
            msg = WXMediaMessage(miniObj)
        } else {
            val webObj = WXWebpageObject()
            webObj.webpageUrl = param.title
            msg = WXMediaMessage(webObj)
        }

        msg.title = param.description
        // A null webUrl leaves description null; a 72-character value keeps only its first 50
        // characters.
        msg.description =
            (param.webUrl?.let { if (it.length > 50) it.substring(0, 50) else it })

        val bitmap: Bitmap = if (param.thumbBytes.isNotEmpty()) {
            BitmapFactory.decodeByteArray(param.thumbBytes, 0, param.thumbBytes.size) ?: return null
        } else if (param.thumbnail != null) {
            param.thumbnail!!
        } else {
            // As a last resort it runs a blocking GET with 5s connect and read timeouts. Any
            // exception is printed and leads to a null return, including Android's
            // network-on-main-thread check.
            var downloaded: Bitmap? = null
            try {
                val conn = URL(param.webThumbUrl).openConnection() as HttpURLConnection
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.requestMethod = "GET"
                conn.doInput = true
                conn.connect()
                val inputStream = conn.inputStream
                downloaded = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            downloaded ?: return null
        }

        // Scaling to a fixed 300x300 ignores aspect ratio, so non-square images are stretched.
        val scaled = Bitmap.createScaledBitmap(bitmap, 300, 300, true)
        msg.thumbData = scaled?.let { b ->
            val baos = ByteArrayOutputStream()
            b.compress(Bitmap.CompressFormat.JPEG, 90, baos)
            var quality = 90
            // Quality steps from 90 to 80 and on down to 0, so there are at most nine re-encodes.
            // Output still above 32KB at quality 0 is kept as it is.
            while (baos.size() > 32 * 1024 && quality > 0) {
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
        req.scene = SendMessageToWX.Req.WXSceneSession
        return req
    }
}
