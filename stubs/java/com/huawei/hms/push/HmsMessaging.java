// Stand-in for Huawei HMS Push's HmsMessaging (HMS Core is not served here; no network). Written from
// HuaweiPushUtil's calls: getInstance(context), turnOnPush(), turnOffPush(). It keeps the on/off
// switch for the app in its preferences; HmsInstanceId hands out no token while push is off.
package com.huawei.hms.push;

import android.content.Context;

public final class HmsMessaging {
    static final String PREFS = "stub_hms_push";
    static final String KEY_ON = "push_on";

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void turnOnPush() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, true).apply();
    }

    public void turnOffPush() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, false).apply();
    }

    /** Read by HmsInstanceId: push is on unless turned off. */
    public static boolean isPushOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, true);
    }
}
