/*
 * Mail share item read by EmailWrapper. Together its attachment paths and Uris decide which intent
 * is sent. type() reports MAIL.
 */
package app.share.params

import android.net.Uri
import app.share.callback2.ShareItem
import com.selmetix.share.config.ShareType

class MailParams : ShareItem {

    var attachmentPaths = arrayListOf<String>()

    var attachmentUris = arrayListOf<Uri>()

    override fun type(): ShareType {
        return ShareType.MAIL
    }


}
