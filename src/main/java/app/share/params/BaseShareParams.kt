/*
 * Base webpage share content: title, description, link, and a thumbnail as a Bitmap, bytes or a
 * URL, all empty or null by default. type() reports WEBPAGE, and WebpageParams extends this class.
 */
package app.share.params

import android.graphics.Bitmap
import app.share.callback2.ShareItem
import com.selmetix.share.config.ShareType

/**
 * 最基础的分享内容
 */

@Suppress("PropertyName")
open class BaseShareParams : ShareItem {
    var title: String = ""
    var description: String = ""
    var webUrl: String = ""
    var thumbnail: Bitmap? = null
    var thumbBytes:ByteArray = byteArrayOf()
    var webThumbUrl: String = ""


    override fun type(): ShareType {
        return ShareType.WEBPAGE
    }


}
