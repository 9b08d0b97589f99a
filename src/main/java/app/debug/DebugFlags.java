package app.debug;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import lib.lifecycle.ActivityMonitorListener;

/**
 * App-wide state flags (debug, exiting, logged out), the app's name and version, and the
 * registry of ActivityMonitorListeners.
 */
public final class DebugFlags {
    private static final String TAG = "DebugFlags";

    private static Boolean debug;
    private static volatile boolean exiting;
    private static volatile boolean logoutState;

    private DebugFlags() {
    }

    /** The debug flag; until set, whether the installed app is debuggable. */
    public static boolean isDebug() {
        if (debug == null) {
            check();
        }
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** Reads the debug flag afresh from the installed app (its debuggable flag). */
    public static void check() {
        debug = AppUtils.isAppDebug();
    }

    /** Logs the current flags while debugging. */
    public static void dump() {
        if (isDebug()) {
            Log.d(TAG, "debug=" + debug + " exiting=" + exiting + " logoutState=" + logoutState);
        }
    }

    /** Clears the exiting and logged-out flags; the debug flag is read afresh on next use. */
    public static void reset() {
        exiting = false;
        logoutState = false;
        debug = null;
    }

    public static void setExiting(boolean value) {
        exiting = value;
    }

    public static void setLogoutState(boolean value) {
        logoutState = value;
    }

    /** Finishes every activity and ends the process. */
    public static void exitApp() {
        exiting = true;
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    public static String getAppName() {
        return AppUtils.getAppName();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /** The listener hears foreground/background changes and the start/resume/pause/stop of every activity. */
    public static void register(final ActivityMonitorListener listener) {
        MonitorAdapter adapter = new MonitorAdapter(listener);
        AppUtils.registerAppStatusChangedListener(adapter);
        ActivityUtils.addActivityLifecycleCallbacks(adapter);
    }

    private static final class MonitorAdapter extends Utils.ActivityLifecycleCallbacks
            implements Utils.OnAppStatusChangedListener {
        private final ActivityMonitorListener listener;

        MonitorAdapter(ActivityMonitorListener listener) {
            this.listener = listener;
        }

        @Override
        public void onForeground(Activity activity) {
            listener.onForeground(activity);
        }

        @Override
        public void onBackground(Activity activity) {
            listener.onBackground(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            listener.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            listener.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            listener.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            listener.onActivityStopped(activity);
        }
    }
}
