// Stand-in for Honor Push's HonorPushClient (the Honor Push SDK is not served here; no network).
// Written from PushHelper's calls: getInstance(), init(context, isAutoInit), checkSupportHonorPush
// (context), getPushToken(callback). Honor push is supported on Honor devices (Build.MANUFACTURER).
// getPushToken makes the token on this device and keeps it in the app's preferences; the app's
// HonorPushCallback declares no members, so the token is handed to nobody.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private static final String PREFS = "stub_honor_push";

    private volatile Context appContext;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean isAutoInit) {
        appContext = context.getApplicationContext();
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        Context context = appContext;
        if (context == null || !checkSupportHonorPush(context)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString("token", null) == null) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }
}
