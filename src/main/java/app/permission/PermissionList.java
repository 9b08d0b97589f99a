/*
 * Gathers the camera, external storage read and external storage write permission names into one
 * shared array, in that order.
 */
package app.permission;

import android.Manifest;

public class PermissionList {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
