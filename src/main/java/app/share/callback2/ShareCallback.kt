/*
 * Declares the callbacks for one share flow: start, result, error, cancel and complete each
 * receive the item or result bundle plus a listener to notify.
 */
package app.share.callback2

import android.os.Bundle
import app.share.callback.ShareListener

interface ShareCallback {
    fun onShareStart(item: ShareItem, listener: ShareListener)
    /**
     * Unlike the other callbacks, this one receives a nullable Bundle and a listener of the
     * ShareCallback type from app.share.callback, not a ShareListener.
     */
    fun onShareResult(item: Bundle?, listener: app.share.callback.ShareCallback)
    fun onShareError(item: ShareItem, listener: ShareListener)
    fun onShareCancel(item: ShareItem, listener: ShareListener)
    fun onShareComplete(item: ShareItem, listener: ShareListener)
}
