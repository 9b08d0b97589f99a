// Stand-in for OPPO Heytap push's HeytapPushManager (the Heytap MSP SDK is not served here; no
// network). Written from PushHelper's calls: init(context, needLog), isSupportPush(context),
// register(context, appKey, appSecret, callback), unRegister(), requestNotificationPermission().
// Heytap push is supported on OPPO, realme and OnePlus devices (Build.MANUFACTURER). register makes
// the registration id on this device and keeps it in the app's preferences until unRegister; the
// app's ICallBackResultService declares no members, so the id is handed to nobody.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    private static final String PREFS = "stub_heytap_push";
    private static volatile Context appContext;

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean needLog) {
        appContext = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker) || "oneplus".equalsIgnoreCase(maker);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        appContext = context.getApplicationContext();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || !isSupportPush(context)) {
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("register_id", null) == null) {
            prefs.edit().putString("register_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void unRegister() {
        Context context = appContext;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("register_id").apply();
        }
    }

    /** The SDK asks the user through the system dialog; there is nobody to ask here. */
    public static void requestNotificationPermission() {
    }
}
