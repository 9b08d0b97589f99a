/*
 * Loads app-wide flags from shared preferences once, when the class is first initialized, and
 * provides a broadcast receiver for screen events. The receiver turns screen-off, screen-on and
 * home or recent-apps broadcasts into calls on listeners registered under ScreenListener or
 * HomeKeyListener through WindApp.observeConfig. The static block also stores the current version
 * name as LAST_VERSION, after reading the previously stored one.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmetix.init.iface.HomeKeyListener;
import com.selmetix.init.iface.ScreenListener;

import app.base.WindApp;
import app.debug.DebugFlags;
import app.util2.PrefsHelper;
import app.util2.StringUtils;

public class AppSettings {
    /**
     * Set from the IS_MONKEY_TEST preference in the static block, false by default.
     */
    public static boolean isMonkeyTest;
    public static boolean sslSwitch;
    public static ScreenReceiver screenReceiver;
    public static boolean switchLogo;

    /**
     * Routes system broadcasts by action string, and ignores any action it does not match.
     */
    public static class ScreenReceiver extends BroadcastReceiver {
        public static final int defaultCode = 0;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                // ScreenOffHandler calls onScreenOff(true) on each listener, and ScreenOnHandler
                // calls onScreenOff(false), so one listener method serves both screen events.
                WindApp.observeConfig(ScreenListener.class, ScreenOffHandler.INSTANCE);
            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                WindApp.observeConfig(ScreenListener.class, ScreenOnHandler.INSTANCE);
            } else if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String stringExtra = intent.getStringExtra("reason");
                // Both the home-key and recent-apps reasons of CLOSE_SYSTEM_DIALOGS reach the same
                // onHomeKey callback; other reasons are dropped.
                if ("homekey".equals(stringExtra) || "recentapps".equals(stringExtra)) {
                    WindApp.observeConfig(HomeKeyListener.class, HomeKeyListener::onHomeKey);
                }
            }
        }
    }

    static {
        // Any Throwable is caught and printed so that a preference failure cannot abort class
        // initialization; the flags then keep their Java defaults of false.
        try {
            PrefsHelper.getInstance().prefs.getBoolean("EASY_UP_CHECK", true);
            PrefsHelper.getInstance().prefs.getBoolean("ACCOUNT_INITIALIZATION", true);
            PrefsHelper.getInstance().prefs.getBoolean("HIDE_KEYBOARD", false);
            isMonkeyTest = PrefsHelper.getInstance().prefs.getBoolean("IS_MONKEY_TEST", false);
            PrefsHelper.getInstance().prefs.getBoolean("IS_NEED_SCREEN", true);
            PrefsHelper.getInstance().prefs.getInt("SKY_SERVER_POS", 0);
            switchLogo = PrefsHelper.getInstance().prefs.getBoolean("SWITCH_LOGO", false);
            PrefsHelper.getInstance().prefs.getBoolean("UNLOCK_ACT", false);
            sslSwitch = PrefsHelper.getInstance().prefs.getBoolean("SSL_SWITCH", false);
            // The old value must be read before it is overwritten below, or the comparison with
            // the current version would always see equal strings.
            String lastVersion = PrefsHelper.getInstance().prefs.getString("LAST_VERSION", "");
            String currentVersion = DebugFlags.getVersionName();
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            prefsHelper.editor.putString("LAST_VERSION", currentVersion);
            // commit writes synchronously, so the new version is stored before the static block
            // finishes.
            prefsHelper.editor.commit();
            StringUtils.isEqualTo(lastVersion, currentVersion);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
