// Stand-in for OPPO Heytap push's DataMessageCallbackService (the Heytap MSP SDK is not served here):
// the service base that the app's OppoPushService extends and adds nothing to. Nothing binds to it here.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
