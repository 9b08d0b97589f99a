/*
 * Resolves the Locale the app should use: a saved KEY_LOCALE choice from PrefsManager if it
 * parses, otherwise the system's primary locale. parseLocale maps the saved string and erases it
 * from storage when it is not recognized, so later reads find it empty and go straight to the
 * system locale.
 */
package app.config;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    public static Locale getAppLocale() {

        String str = PrefsManager.SingletonHolder.instance.getString("KEY_LOCALE", "");
        Locale localeFromConfig;
        // Both empty and the follow-system marker use Resources.getSystem(), the device setting,
        // not the app's own configuration.
        if (TextUtils.isEmpty(str) || "VALUE_FOLLOW_SYSTEM".equals(str)) {
            localeFromConfig = getLocaleFromConfig(Resources.getSystem().getConfiguration());
        } else {
            localeFromConfig = parseLocale(str);
            if (localeFromConfig == null) {
                localeFromConfig = getLocaleFromConfig(Resources.getSystem().getConfiguration());
            }
        }
        return localeFromConfig;
    }

    public static Locale getLocaleFromConfig(Configuration configuration) {

        // From API 24 a locale list exists; index 0 is the user's top choice.
        if (Build.VERSION.SDK_INT >= 24) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    public static Locale parseLocale(String str) {

        Locale locale;
        // Substring match, English checked first: "en-US" gives ENGLISH, "zh-TW" gives
        // SIMPLIFIED_CHINESE.
        if (str.contains("en")) {

            locale = Locale.ENGLISH;
        } else if (str.contains("zh")) {

            locale = Locale.SIMPLIFIED_CHINESE;
        } else {

            locale = null;
        }
        if (locale == null) {

            // 无法识别的语言设置，清除已保存的值
            PrefsManager prefsManager = PrefsManager.SingletonHolder.instance;
            // The key goes through encodeKey so it matches the stored entry that getString reads.
            prefsManager.editor.remove(prefsManager.encodeKey("KEY_LOCALE"));
            prefsManager.editor.commit();
        }
        return locale;
    }
}
