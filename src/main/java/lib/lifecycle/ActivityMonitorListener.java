package lib.lifecycle;

import android.app.Activity;

/**
 * Told when the app comes to the foreground or goes to the background, and of activity starts,
 * resumes, pauses and stops. Register with DebugFlags.register; implement only what you need.
 */
public interface ActivityMonitorListener {
    default void onForeground(Activity activity) {
    }

    default void onBackground(Activity activity) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }
}
