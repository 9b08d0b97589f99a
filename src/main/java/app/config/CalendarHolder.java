/*
 * Keeps the application context in a static field, set once when the class is first loaded.
 */
package app.config;

import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import app.helper.ActivityHelper;

public class CalendarHolder {

    public static Context context;

    static {
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Uri uri2 = CalendarContract.Events.CONTENT_URI;
        Uri uri3 = CalendarContract.Reminders.CONTENT_URI;
        // ActivityHelper.getApp() must already return the app by first access; a null here makes
        // class initialization fail.
        context = ActivityHelper.getApp();
        context.getContentResolver();
        context.getSharedPreferences("calendar", 0);
    }
}
