/*
 * Offers push helpers: a notification-permission status code, a null-safe string for logs, and
 * MIUI detection by system property.
 */
package push.vendor;

import android.app.Application;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.util2.SystemPropertyReader;

import wind.push.PushInit;

public class PushUtils {
    public static int getNotificationStatus(boolean isHiPri) {
        Application application = PushInit.getContext();
        boolean isOpened;
        // If the check throws, notifications count as enabled; the result is -1 when disabled,
        // otherwise 30 for high priority or 10.
        try {
            isOpened = NotificationManagerCompat.from(application).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isOpened = true;
        }
        if (!isOpened) {
            return -1;
        }
        return isHiPri ? 30 : 10;
    }

    /**
     * Null or empty input becomes the text "null".
     */
    public static String orNullString(String str) {
        return TextUtils.isEmpty(str) ? "null" : str;
    }

    public static boolean isMiui(){
        return !TextUtils.isEmpty(SystemPropertyReader.getSystemProperty("ro.miui.ui.version.name"));
    }
}
