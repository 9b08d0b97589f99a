// Stand-in for Huawei HMS's HmsInstanceId (HMS Core is not served here; no network). Written from
// HuaweiTokenThread, which calls getInstance(context).getToken(appId, "HCM") on a thread of its own:
// like the SDK, getToken blocks and returns the push token, or throws when it can't give one (no
// appId, or push turned off). The token is made on this device and kept per appId in the app's
// preferences, so it stays the same from one start to the next.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessaging;

import java.util.UUID;

public final class HmsInstanceId {
    private static final String PREFS = "stub_hms_token";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("getToken: appId is empty");
        }
        if (!HmsMessaging.isPushOn(context)) {
            throw new Exception("getToken: push is turned off");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = appId + "/" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
