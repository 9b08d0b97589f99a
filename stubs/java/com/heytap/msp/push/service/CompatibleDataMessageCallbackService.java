// Stand-in for OPPO Heytap push's CompatibleDataMessageCallbackService (the Heytap MSP SDK is not
// served here): the service base that the app's OppoPushCompatibleService extends and adds nothing to.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CompatibleDataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
