/*
 * File share item carrying raw file bytes and thumbnail bytes, both empty by default. type()
 * reports FILE.
 */
package app.share.params

import app.share.callback2.ShareItem
import com.selmetix.share.config.ShareType

class FileParams : ShareItem {
    var fileData: ByteArray = byteArrayOf()
    var thumbData: ByteArray = byteArrayOf()

    override fun type(): ShareType {
        return ShareType.FILE
    }
}
