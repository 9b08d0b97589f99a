/*
 * Defines a receiver that records the action of each broadcast it gets and reacts to screen-on and
 * screen-off. The constructor checks by reflection whether PowerManager has isScreenOn.
 */
package com.selmetix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.login.util.LogUtil;

public class ScreenObserver {
    public class ScreenStateReceiver extends BroadcastReceiver {
        public String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();

            // no screen state listener is ever set, so both states end in a NullPointerException
            if (Intent.ACTION_SCREEN_ON.equals(action)) { 
                throw null;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
                throw null;
            }
        }
    }

    public ScreenObserver(Context pContext) {
		new ScreenStateReceiver();
		
        try {
            // getMethod only looks the method up; when it is absent, the error is logged and
            // construction still completes.
            PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            LogUtil.logError("ScreenObserver", "API < 7," + e);
        }
    }
}
