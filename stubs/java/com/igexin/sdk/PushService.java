// Stand-in for Getui's PushService (the Getui SDK is not served here): the service base that the
// app's GetuiPushService extends and adds nothing to. Nothing binds to it here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
