/*
 * Image share item with image bytes plus image and thumbnail URLs, all empty by default. type()
 * reports IMAGE.
 */
package app.share.params

import app.share.callback2.ShareItem
import com.selmetix.share.config.ShareType

class ImageParams : ShareItem {
    var imageByte: ByteArray = byteArrayOf()
    var thumbnailUrl: String = ""
    var imageUrl: String = ""
    override fun type(): ShareType {
        return ShareType.IMAGE
    }
}
