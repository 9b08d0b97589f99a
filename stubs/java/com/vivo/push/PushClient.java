// Stand-in for vivo push's PushClient (the vivo push SDK is not served here; no network). Written from
// VivoPushUtil's calls: getInstance, initialize(config), isSupport(), turnOnPush(listener),
// getRegId(). vivo push is supported on vivo devices (Build.MANUFACTURER). turnOnPush answers later on
// the main thread, as the SDK does: state 0 once initialised with the privacy statement agreed (the
// regId is then ready), 1 otherwise; each OpenClientPushMessageReceiver that the app's manifest
// declares is also told the regId. The regId is made on this device and kept in the app's
// preferences, so it stays the same from one start to the next.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public final class PushClient {
    private static final String PREFS = "stub_vivo_push";
    private static volatile PushClient instance;

    private final Context context;
    private volatile PushConfig config;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient(context);
                }
            }
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public String getRegId() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("reg_id", null);
    }

    public void turnOnPush(IPushActionListener listener) {
        PushConfig current = config;
        int state = 1;
        if (current != null && current.privacyAgreed) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getString("reg_id", null) == null) {
                prefs.edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).commit();
            }
            state = 0;
        }
        final int answer = state;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStateChanged(answer);
            }
            if (answer == 0) {
                tellReceivers(getRegId());
            }
        });
    }

    private void tellReceivers(String regId) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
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
                if (OpenClientPushMessageReceiver.class.isAssignableFrom(type)) {
                    Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE);
                    intent.setClassName(context.getPackageName(), receiver.name);
                    intent.putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId);
                    context.sendBroadcast(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
