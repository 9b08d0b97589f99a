/*
 * Starts the permission activity. The listener must be a PermissionCallback, or the cast throws
 * ClassCastException.
 */
package app.scan2

import app.qr.scan.PermissionCallback
import com.selmetix.qr.utils.PermissionUtils

object PermissionRequestHandler : PermissionUtils.PermissionRequester {

    override fun request(shouldRequest: PermissionUtils.PermissionRequester.Listener) {
        val callback = shouldRequest as PermissionCallback
        callback.utils.startPermissionActivity()
    }
}
