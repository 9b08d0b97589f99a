package app.share.params

import com.selmetix.share.config.ShareType

class WebpageParams : BaseShareParams() {
    /**
     * Overriding here keeps WEBPAGE even if the base class default changes.
     */
    override fun type(): ShareType {
        return ShareType.WEBPAGE
    }
}
