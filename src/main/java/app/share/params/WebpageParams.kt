/*
 * Adds a mini-program URL, userName, path and webType (0 by default) to BaseShareParams. type()
 * still reports WEBPAGE.
 */
package app.share.params

import com.selmetix.share.config.ShareType

class WebpageParams : BaseShareParams() {
    var miniProgramUrl: String = ""
    var userName: String = ""
    var path: String = ""
    var webType: Int = 0

    override fun type(): ShareType {
        return ShareType.WEBPAGE
    }
}
