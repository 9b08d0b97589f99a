/*
 * Produces a device identifier and a fixed-length fingerprint, both kept in the "device_info"
 * preferences. getOrCreateDeviceId checks a static field, then the stored "device_id", and only
 * then calls buildDeviceId and saves its result. buildDeviceId turns the first usable hardware or
 * settings id into a UUID string, or a random UUID if none is usable. getFingerprint derives its
 * value from that id. Both public getters lock on the class, so concurrent first calls build and
 * store only once.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cache.CacheUtils;
import app.text.StringUtils;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Random;
import java.util.UUID;

public final class DeviceIds {
    /**
     * Memory copy of the id shared by all callers; once it is non-empty it is returned without
     * touching preferences.
     */
    public static String cachedDeviceId;

    @SuppressLint({"MissingPermission"})
    public static synchronized String getPlaceholder() {
        return "";
    }

    public static String readStoredDeviceId(Context context) {
        if (context != null) {
            return context.getSharedPreferences("device_info", 0).getString("device_id", "");
        }
        return "";
    }

    public static String buildDeviceId(final Context context) {
        String serialString;
        String unique;
        // Before Android M, the id is built from Build fields and the serial only, and context is
        // never used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            StringBuilder androidId = StringUtils.newBuilder("35");
            StringUtils.appendLengthMod(Build.BOARD, 10, androidId);
            StringUtils.appendLengthMod(Build.BRAND, 10, androidId);
            StringUtils.appendLengthMod(Build.CPU_ABI, 10, androidId);
            StringUtils.appendLengthMod(Build.DEVICE, 10, androidId);
            StringUtils.appendLengthMod(Build.MANUFACTURER, 10, androidId);
            StringUtils.appendLengthMod(Build.MODEL, 10, androidId);
            androidId.append(Build.PRODUCT.length() % 10);

            try {
                serialString = Build.SERIAL;
                if (TextUtils.isEmpty(serialString)) {
                    serialString = Build.class.getField("SERIAL").get((Object) null).toString();
                }
                if ("unknown".equalsIgnoreCase(serialString) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serialString = Build.getSerial();
                }
                // The two hash codes become the UUID's high and low halves; if reading the serial
                // fails, a fixed constant takes its place, so the result depends only on the Build
                // fields.
                unique = new UUID((long) androidId.toString().hashCode(), (long) serialString.hashCode()).toString();
            } catch (Exception e) {
                unique = new UUID((long) androidId.toString().hashCode(), -905839116L).toString();
            }
            return unique;
        } else if (context == null) {
            return UUID.randomUUID().toString();
        } else {
            // CacheUtils.getOrLoad may use AndroidIdProvider to fetch the value. A value that is
            // empty or too short is swapped for BRAND+PRODUCT, which then serves only as the low
            // half of later UUIDs.
            String rawAndroidId = CacheUtils.getOrLoad("Android_ID", String.class, new AndroidIdProvider(context));
            String androidId = rawAndroidId;
            if (!isValidId(androidId)) {
                androidId = Build.BRAND +Build.PRODUCT;
            }
            String serialNumber = "";
            String deviceId = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                if (PermissionUtils.isGranted("android.permission.READ_PHONE_STATE") && tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
            // Tried in order: a telephony id, then the serial, then the raw android_id. The first
            // that passes isValidId becomes the UUID's high half.
            if (isValidId(deviceId)) {
                return uuidFromLongs((long) deviceId.hashCode(), (long) androidId.hashCode());
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !PermissionUtils.isGranted("android.permission.READ_PHONE_STATE")) {
                    String serial = Build.SERIAL;
                    serialNumber = serial;
                    if ("unknown".equalsIgnoreCase(serial)) {
                        serialNumber = "";
                    }
                } else {
                    serialNumber = Build.getSerial();
                }
            }

            if (isValidId(serialNumber)) {
                return uuidFromLongs((long) serialNumber.hashCode(), (long) androidId.hashCode());
            }
            // fixed placeholder MAC address; the result is not used
            isValidId("02:00:00:00:00:00");
            if (isValidId(rawAndroidId)) {
                return uuidFromLongs((long) rawAndroidId.hashCode(), (long) (Build.BRAND + Build.PRODUCT).hashCode());
            }

            // No usable source gives a random UUID, which stays stable only because
            // getOrCreateDeviceId saves it.
            return UUID.randomUUID().toString();
        }
    }


    /**
     * Accepts only values longer than 12 characters, so "unknown" (7) fails and a 16-character hex
     * id passes.
     */
    public static boolean isValidId(String str) {

        return !TextUtils.isEmpty(str) && str.length() > 12;
    }

    /**
     * The int hash codes passed here are sign-extended into the long halves.
     */
    public static String uuidFromLongs(long a, long b) {
        return new UUID(a, b).toString();
    }

    public static synchronized String getFingerprint(Context context, int length) {
        SharedPreferences deviceSpf = context.getSharedPreferences("device_info", 0);
        String fingerprint = deviceSpf.getString("device_fingerprint", "");
        // A stored fingerprint is reused only if its length matches; asking for a different length
        // replaces it.
        if (TextUtils.isEmpty(fingerprint) || fingerprint.length() != length) {
            String id = getOrCreateDeviceId(context);
            if (id.length() >= length) {
               // Keeps the last length characters, e.g. the last 8 of a 36-character UUID string.
               fingerprint=id.substring(id.length() - length);

            } else {

                /*
                 * 生成随机数
                 */
                int n = length - id.length();
                String nu = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                Random rd = new Random();
                StringBuilder sb = new StringBuilder(n);
                for (int i = 0; i < n; ++i) {
                    sb.append(nu.charAt(rd.nextInt(nu.length())));
                }
                /*
                 * 凑齐长度
                 */
                fingerprint = id + sb.toString();
            }
            // commit writes synchronously, so the value is stored before it is returned.
            deviceSpf.edit().putString("device_fingerprint", fingerprint).commit();
        }
        return fingerprint;
    }

    public static synchronized String getOrCreateDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        try {
            cachedDeviceId = readStoredDeviceId(context);
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            cachedDeviceId = buildDeviceId(context);
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                String id = cachedDeviceId;
                if (context != null) {
                    context.getSharedPreferences("device_info", 0).edit().putString("device_id", id).apply();
                }
                return cachedDeviceId;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // If an exception occurs, this returns whatever was assigned before it, which may be
        // empty.
        return cachedDeviceId;
    }
}
