package app.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the permission requests that wait for an answer, and hands each result from
 * onRequestPermissionsResult to the callback of the request with the same permissions.
 */
public final class PermissionDispatcher {

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher getInstance() {
        return INSTANCE;
    }

    synchronized void add(Activity activity, String[] permissions, PermissionHelper.PermissionCallback callback) {
        pending.add(new Pending(activity, permissions, callback));
    }

    /** An empty result (the request was cancelled) answers the oldest request as refused. */
    public void dispatchResult(String[] permissions, int[] grantResults) {
        Pending request = null;
        synchronized (this) {
            for (Pending p : pending) {
                if (permissions.length == 0 || Arrays.equals(p.permissions, permissions)) {
                    request = p;
                    break;
                }
            }
            if (request == null) {
                return;
            }
            pending.remove(request);
        }
        String denied = permissions.length == 0 ? request.permissions[0] : null;
        for (int i = 0; i < permissions.length && denied == null; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        Activity activity = request.activity.get();
        if (denied == null) {
            request.callback.onPermissionGot();
        } else if (permissions.length > 0 && activity != null
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, denied)) {
            request.callback.onPermissionDeniedAndNeverAskAgain();
        } else {
            request.callback.onPermissionDenied(denied);
        }
    }

    private static final class Pending {
        final WeakReference<Activity> activity;
        final String[] permissions;
        final PermissionHelper.PermissionCallback callback;

        Pending(Activity activity, String[] permissions, PermissionHelper.PermissionCallback callback) {
            this.activity = new WeakReference<>(activity);
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
