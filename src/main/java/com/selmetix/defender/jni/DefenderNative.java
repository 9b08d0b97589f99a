/*
 * Loads a native helper library once in the static initializer and wraps its native calls in
 * public static methods. Each of those methods skips native code unless both the library load and
 * the native init call succeeded. getHeadersImpl turns a header map into comma-separated key:value
 * text and passes it with a URI to native code. It then merges the key:value pairs that come back
 * into the same map.
 */
package com.selmetix.defender.jni;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.selmetix.init.iface.IData;

import app.debug.DebugFlags;
import app.login.util.LogUtil;
import app.globals.AppGlobals;

import java.util.Map;

public class DefenderNative implements IData {
    /**
     * Set only when loadLibrary and init both return normally; while it is false, every Impl
     * method skips native code.
     */
    public static boolean initialized;

    static {
        try {
            System.loadLibrary("defenderHelper");
            init(AppGlobals.initialized || DebugFlags.isDebug());
            initialized = true;
        } catch (Throwable th) {
            // Catching Throwable keeps a load failure such as UnsatisfiedLinkError inside the
            // static block; otherwise the class would fail to initialize.
            th.printStackTrace();
        }
    }

    @Keep
    private static void OnEvent(int type, String info) {
        LogUtil.logDebug("OnEvent", " event=" + type + " info=" + info);
    }

    private static native void init(boolean debug);

    private static native boolean initialize(@NonNull String appId, @NonNull String appKey, @NonNull String serverHost, @NonNull String serverIp, @NonNull String serverPort, @NonNull String defenderId, @NonNull String userId, @NonNull String screenId, int sysReqCode, int beforeVer, int afterVer);

    private static native String getHeaders(@NonNull String headers, @NonNull String uri, int mode);

    private static native boolean changeSessionId(String sessionId);

    private static native void release();

    public static void releaseImpl() {
        if (initialized) {
            DefenderNative.release();
        }
    }

    public static boolean initializeImpl(@NonNull String appId, @NonNull String appKey, @NonNull String serverHost, @NonNull String serverIp, @NonNull String serverPort, @NonNull String defenderId, @NonNull String userId, @NonNull String screenId, int sysReqCode, int beforeVer, int afterVer) {
        if (initialized) {
            return DefenderNative.initialize(appId, appKey, serverHost, serverIp, serverPort, defenderId, userId, screenId, sysReqCode, beforeVer, afterVer);
        }
        return false;
    }

    /**
     * Changes the given map in place and returns it. Entries with null values are skipped, so
     * {a=1, b=null} is sent as "a:1,". A reply of "x:y,z,p:q:r" adds only x=y: z has no colon, and
     * p:q:r splits into three parts.
     */
    public static Map<String, String> getHeadersImpl(@NonNull Map<String, String> data, @NonNull String uri) {
        if (initialized) {
            StringBuilder enHeaders = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    enHeaders.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
                }
            }
            String appendData = DefenderNative.getHeaders(enHeaders.toString(), uri, 1024);
            String[] parts = appendData.split(",");
            for (String part : parts) {
                if (part.contains(":")) {
                    String[] splits = part.split(":");
                    if (splits.length == 2) {
                        String key = splits[0];
                        String value = splits[1];
                        // "k:" already splits into one part, but ":v" splits into two with an
                        // empty key and is dropped here.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            data.put(key, value);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * The native result is discarded, so callers get false in every case; an empty sessionId is
     * not passed on.
     */
    public static boolean changeSessionIdImpl(@NonNull String sessionId) {
        if (initialized && !TextUtils.isEmpty(sessionId)) {
            DefenderNative.changeSessionId(sessionId);
        }
        return false;
    }

}
