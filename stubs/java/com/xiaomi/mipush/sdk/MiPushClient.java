// Stand-in for Xiaomi MiPush's MiPushClient (the MiPush SDK is not served here; no network). Written
// from PushInit's calls: registerPush(context, appId, appKey) and unregisterPush(context).
// Registration answers as the SDK does, later and on another thread: a "register" command result
// (the regId as its argument, or a failure when appId or appKey is empty) broadcast to each
// PushMessageReceiver that the app's manifest declares. The regId is made on this device and kept in
// the app's preferences until unregisterPush, so it stays the same from one start to the next.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    private static final String PREFS = "stub_mipush";
    private static final String KEY_REG_ID = "reg_id";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            MiPushCommandMessage result;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                result = new MiPushCommandMessage("register", Collections.emptyList(), 1L, "appId or appKey is empty");
            } else {
                SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String regId = prefs.getString(KEY_REG_ID, null);
                if (regId == null) {
                    regId = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_REG_ID, regId).apply();
                }
                result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null);
            }
            deliver(app, result);
        }, "MiPush-register").start();
    }

    public static void unregisterPush(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().remove(KEY_REG_ID).apply();
    }

    private static void deliver(Context app, MiPushCommandMessage result) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type;
                try {
                    type = Class.forName(receiver.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
                    intent.setClassName(app.getPackageName(), receiver.name);
                    intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result);
                    app.sendBroadcast(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
