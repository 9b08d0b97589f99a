/*
 * Wraps PermissionHelper's callback around a single onGranted lambda, which runs only when the
 * permission is obtained.
 */
package app.settings

import app.core.util.permission.PermissionHelper
import app.resource.StringIds
import app.sky.util.JsonUtils
import app.util2.AppContext

class PermissionCallback(
    val onGranted: () -> Unit
) : PermissionHelper.PermissionCallback {

    /**
     * Both denial paths show the same storage-permission toast and never call onGranted, so the
     * caller's action is dropped.
     */
    override fun onPermissionDenied(permission: String?) {
        JsonUtils.showToast(
            AppContext.getStringSafe(StringIds.need_storage_perssion),
            0
        )
    }

    override fun onPermissionDeniedAndNeverAskAgain() {
        JsonUtils.showToast(
            AppContext.getStringSafe(StringIds.need_storage_perssion),
            0
        )
    }

    override fun onPermissionGot() {
        onGranted()
    }
}
