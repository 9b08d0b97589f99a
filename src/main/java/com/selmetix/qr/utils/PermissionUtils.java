/*
 * Runs a runtime permission request for the app and reports the outcome through Callback2. create
 * stores the context and the manifest's permission list. The constructor expands group names and
 * keeps only permissions the manifest declares. request then splits them into those already
 * granted and those still needed. Needed permissions go to PermissionActivity, which reads the
 * static instance, asks the system and classifies each answer before finishRequest calls the
 * callback. Because the static fields are shared, the activity always works on the last
 * constructed object.
 */
package com.selmetix.qr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.login.util.LogUtil;
import app.sky.util.JsonUtils;
import app.qr.scan.PermissionCallback;
import app.qr.scan.PermissionConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {
    /**
     * Weak, so holding the context does not keep it from being collected; getContext then returns
     * null.
     */
    public static WeakReference<Context> contextRef;
    /**
     * Set by each constructor call and read by PermissionActivity, which has no other link to the
     * request.
     */
    public static PermissionUtils instance;
    public static List<String> requestedPermissions;
    /**
     * Insertion-ordered and free of duplicates, so a group that overlaps a listed permission still
     * yields one entry.
     */
    public Set<String> allPermissions = new LinkedHashSet<>();
    /**
     * Must be assigned before request for any result to be delivered; finishRequest clears it
     * after one use.
     */
    public Callback2 callback;
    public List<String> deniedPermissions;
    public List<String> grantedPermissions;
    public List<String> neverAskPermissions;
    /**
     * When set, it is offered the request in place of the system dialog if any permission needs a
     * rationale.
     */
    public PermissionRequester pendingRequest;
    public List<String> permissionsToRequest;

    public interface PermissionRequester {
        void request(Listener listener);

        public interface Listener{}
    }

    public interface Callback2 {
        void onDenied(List<String> neverAskPermissions, List<String> deniedPermissions);

        void onGranted(List<String> grantedPermissions);
    }

    /**
     * Short-lived screen that asks the system for permissions on behalf of
     * PermissionUtils.instance and reports back when the answer arrives.
     */
    @RequiresApi(23)
    public static class PermissionActivity extends Activity {
        public static final int requestCode;

        static {
            requestCode = 0;
        }

        public void onCreate(@Nullable Bundle savedInstanceState) {
            getWindow().addFlags(262160);
            getWindow().setStatusBarColor(0);
            // Without a shared instance there is nothing to ask. super.onCreate must still run
            // before finish, as Android requires of every activity.
            if (PermissionUtils.instance == null) {
                super.onCreate(savedInstanceState);
                LogUtil.logDebug("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            super.onCreate(savedInstanceState);
            boolean handled = false;
            // Stops at the first permission for which the platform would show a rationale. It
            // classifies the current state and hands control to pendingRequest through a
            // PermissionCallback.
            if (PermissionUtils.instance.pendingRequest != null) {
                Iterator<String> iterator = PermissionUtils.instance.permissionsToRequest.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (shouldShowRequestPermissionRationale(iterator.next())) {
                            PermissionUtils.instance.classifyPermissions(this);
                            PermissionUtils.instance.pendingRequest.request(new PermissionCallback(PermissionUtils.instance));
                            handled = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Cleared whether or not it was used, so it is offered at most once per activity
                // start.
                PermissionUtils.instance.pendingRequest = null;
            }
            if (handled) {
                finish();
            } else if (PermissionUtils.instance.permissionsToRequest != null) {
                // An empty list leaves nothing to ask, so the activity closes without a system
                // dialog.
                int size = JsonUtils.size(PermissionUtils.instance.permissionsToRequest);
                if (size <= 0) {
                    finish();
                    return;
                }
                String[] permissions = new String[size];
                for (int i = 0; i < size; i++) {
                    permissions[i] = JsonUtils.getOrNull(PermissionUtils.instance.permissionsToRequest, i);
                }
                // The answer arrives in onRequestPermissionsResult, which ignores the code and the
                // arrays and rereads state from the shared instance.
                requestPermissions(permissions, 1);
            }
        }

        /**
         * Any touch closes the activity and consumes the event.
         */
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }

        /**
         * Rechecks every requested permission against the system instead of reading grantResults,
         * then reports and closes.
         */
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PermissionUtils.instance.classifyPermissions(this);
            PermissionUtils.instance.finishRequest();
            finish();
        }
    }

    @Nullable
    public static Context getContext() {
        // Null when create was never called or the context has been collected.
        WeakReference<Context> weakReference = contextRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Returns false when there is no context. Below API 23, permissions are granted at install
     * time, so each one counts as granted.
     */
    public static boolean isPermissionGranted(String permission) {
        Context context = getContext();
        boolean granted = false;
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }
        return granted;
    }

    /**
     * Each call replaces the shared context and the list of manifest permissions.
     * GET_PERMISSIONS is needed for requestedPermissions to be filled. An unknown package
     * leaves the list empty, so the constructor keeps no permissions.
     */
    public static PermissionUtils create(Context context, String... permissions) {
        List<String> list;
        contextRef = new WeakReference<>(context);
        Context storedContext = getContext();
        if (storedContext != null) {
            String packageName = storedContext.getPackageName();
            // Reads the weak reference again; if it was cleared in between, the manifest list
            // falls back to empty.
            Context storedContextAgain = getContext();
            if (storedContextAgain == null) {
                list = new ArrayList<>();
            } else {
                PackageManager packageManager = storedContextAgain.getPackageManager();
                try {
                    list = Arrays.asList(packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    list = Collections.emptyList();
                }
            }
        } else {
            list = new ArrayList<>();
        }
        requestedPermissions = list;
        return new PermissionUtils(permissions);
    }

    /**
     * Reads the static manifest list, so create should run first; building an object directly uses
     * whatever list an earlier create stored.
     */
    public PermissionUtils(String... permissions) {
        String[] realPermissions;
        for (String permission : permissions) {
            // Permission groups expand to their member permissions
            switch (permission) {
                case "android.permission-group.CONTACTS":
                    realPermissions = PermissionConstants.CONTACTS;
                    break;
                case "android.permission-group.SMS":
                    realPermissions = PermissionConstants.SMS;
                    break;
                case "android.permission-group.LOCATION":
                    realPermissions = PermissionConstants.LOCATION;
                    break;
                case "android.permission-group.MICROPHONE":
                    realPermissions = PermissionConstants.MICROPHONE;
                    break;
                case "android.permission-group.PHONE":
                    realPermissions = PermissionConstants.PHONE;
                    break;
                case "android.permission-group.CAMERA":
                    realPermissions = PermissionConstants.CAMERA;
                    break;
                case "android.permission-group.SENSORS":
                    realPermissions = PermissionConstants.SENSORS;
                    break;
                case "android.permission-group.STORAGE":
                    realPermissions = PermissionConstants.STORAGE;
                    break;
                default:
                    realPermissions = new String[]{permission};
                    break;
            }
            // A permission the manifest does not declare is dropped silently. For example, passing
            // android.permission.CAMERA and android.permission.RECORD_AUDIO when the manifest
            // declares only CAMERA keeps just CAMERA.
            for (String realPermission : realPermissions) {
                if (JsonUtils.isNotEmpty(requestedPermissions) && requestedPermissions.contains(realPermission)) {
                    this.allPermissions.add(realPermission);
                }
            }
        }
        // The newest object becomes the one PermissionActivity reads.
        instance = this;
    }

    /**
     * Both lists are recreated on each call, so results from an earlier request do not carry over.
     */
    public void request() {
        this.grantedPermissions = new ArrayList();
        this.permissionsToRequest = new ArrayList();
        // Below API 23 nothing is asked: every kept permission counts as granted, and the callback
        // fires at once.
        if (Build.VERSION.SDK_INT < 23) {
            List<String> granted = this.grantedPermissions;
            if (granted != null && this.allPermissions != null) {
                granted.addAll(this.allPermissions);
            }
            finishRequest();
            return;
        }
        for (String permission : this.allPermissions) {
            if (isPermissionGranted(permission)) {
                List<String> granted = this.grantedPermissions;
                if (granted != null) {
                    granted.add(permission);
                }
            } else {
                List<String> toRequest = this.permissionsToRequest;
                if (toRequest != null) {
                    toRequest.add(permission);
                }
            }
        }
        // Example: with CAMERA already granted and RECORD_AUDIO not, granted holds CAMERA,
        // RECORD_AUDIO is queued and the activity starts. If both were granted, finishRequest
        // reports success directly.
        if (JsonUtils.isEmpty(this.permissionsToRequest)) {
            finishRequest();
        } else {
            startPermissionActivity();
        }
    }

    @RequiresApi(23)
    public final void startPermissionActivity() {
        // With no context left, no activity starts, and finishRequest is not reached on this path.
        Context context = getContext();
        if (context != null) {
            this.deniedPermissions = new ArrayList();
            this.neverAskPermissions = new ArrayList();
            Intent intent = new Intent(context, PermissionActivity.class);
            // Required because the stored context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public final void finishRequest() {
        if (this.callback != null) {
            // Success means nothing needed asking or every kept permission ended up granted.
            // Continuing the example, if RECORD_AUDIO is denied, the sizes are 2 and 1, so
            // onDenied gets the denied list. If no permission is recorded as denied, neither
            // callback runs.
            if (JsonUtils.size(this.permissionsToRequest) == 0
                    || JsonUtils.size(this.allPermissions) == JsonUtils.size(this.grantedPermissions)) {
                this.callback.onGranted(this.grantedPermissions);
            } else if (!JsonUtils.isEmpty(this.deniedPermissions)) {
                this.callback.onDenied(this.neverAskPermissions, this.deniedPermissions);
            }
            this.callback = null;
        }
        this.pendingRequest = null;
    }

    @RequiresApi(23)
    public final void classifyPermissions(Activity activity) {
        // Appends to grantedPermissions, which already holds the permissions granted before the
        // dialog, so a full grant makes its size match allPermissions.
        for (String permission : this.permissionsToRequest) {
            if (isPermissionGranted(permission)) {
                List<String> granted = this.grantedPermissions;
                if (granted != null) {
                    granted.add(permission);
                }
            } else {
                List<String> denied = this.deniedPermissions;
                if (denied != null) {
                    denied.add(permission);
                }
                // A denied permission for which the platform would show no rationale is also
                // listed as never-ask.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    List<String> neverAsk = this.neverAskPermissions;
                    if (neverAsk != null) {
                        neverAsk.add(permission);
                    }
                }
            }
        }
    }
}
