package app.core.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.helper.ActivityHelper;

/**
 * Runtime permission requests. The Activity (or Fragment) hands its onRequestPermissionsResult to
 * PermissionDispatcher, which tells the callback of the matching request.
 */
public final class PermissionHelper {

    static final int REQUEST_CODE = 0x5A5;

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        /** Every permission asked for is granted. */
        void onPermissionGot();

        /** The permission was refused this time; it may be asked for again. */
        void onPermissionDenied(String permission);

        /** A permission was refused with "don't ask again": only the system settings can grant it. */
        void onPermissionDeniedAndNeverAskAgain();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Asks for the permissions that are not granted yet. When the system advises to explain
     * first and a rationale is given, a dialog (title, rationale) is shown before asking.
     */
    public static void requestPermissions(Context context, String[] permissions, String title,
                                          String rationale, final PermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGot();
            return;
        }
        final Activity activity = context instanceof Activity ? (Activity) context : ActivityHelper.getTopActivity();
        if (activity == null) {
            callback.onPermissionDenied(missing.get(0));
            return;
        }
        final String[] request = missing.toArray(new String[0]);
        boolean explain = false;
        for (String permission : request) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && !TextUtils.isEmpty(rationale)) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(activity, request, callback))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onPermissionDenied(request[0]))
                    .show();
        } else {
            ask(activity, request, callback);
        }
    }

    private static void ask(Activity activity, String[] permissions, PermissionCallback callback) {
        PermissionDispatcher.getInstance().add(activity, permissions, callback);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
