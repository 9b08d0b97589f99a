package app.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * ActivityLifecycleCallbacks with empty bodies, plus the app's own activity hooks; a subclass
 * overrides what it needs. The boolean hooks return true when they handled the call.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onTwoFingerSliding(Activity activity) {
    }

    public void onThreeFingerSliding(Activity activity) {
    }

    public boolean startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        return false;
    }

    public boolean startActivity(Context context, Intent intent) {
        return false;
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onScreenSizeChange(Activity activity) {
    }
}
