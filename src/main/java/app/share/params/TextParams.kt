/*
 * Text share item with no fields of its own. type() reports TEXT.
 */
package app.share.params

import app.share.callback2.ShareItem
import com.selmetix.share.config.ShareType

class TextParams : ShareItem {

    override fun type(): ShareType {
        return ShareType.TEXT
    }
}
