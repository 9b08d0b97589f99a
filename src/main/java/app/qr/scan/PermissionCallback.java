/*
 * Keeps a PermissionUtils reference for a permission listener and declares no methods of its own.
 */
package app.qr.scan;

import com.selmetix.qr.utils.PermissionUtils;

public class PermissionCallback implements PermissionUtils.PermissionRequester.Listener {
    public final PermissionUtils utils;

    public PermissionCallback(PermissionUtils utils) {
        this.utils = utils;
    }
}
