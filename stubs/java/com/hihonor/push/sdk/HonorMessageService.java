// Stand-in for Honor Push's HonorMessageService (the Honor Push SDK is not served here): the service
// base that the app's HonorPushService4Wind extends and adds nothing to. Nothing binds to it here.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
