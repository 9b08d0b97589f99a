/*
 * Lets each share item report which ShareType it carries.
 */
package app.share.callback2

import com.selmetix.share.config.ShareType

interface ShareItem {
    fun type(): ShareType
}
