/*
 * A task that, while the lifecycle manager's activity stack is not empty, queries the keyguard
 * service for restricted input mode; any exception is printed instead of thrown.
 */
package app.keyguard;

import android.app.KeyguardManager;
import android.content.Context;

import app.globals.AppGlobals;
import app.base.activity.AppLifecycleManager;

public class KeyguardChecker implements Runnable {
    @Override
    public void run() {
        try {
            if (AppLifecycleManager.InstanceHolder.INSTANCE.activityStack.size() > 0) {
                KeyguardManager km = (KeyguardManager) AppGlobals.getApplication().getSystemService(Context.KEYGUARD_SERVICE);

                km.inKeyguardRestrictedInputMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
