/*
 * Keeps the app's display language: it turns a choice of English, simplified Chinese or
 * follow-system into a locale, builds a context set up for that locale, and saves the choice under
 * the "language_setting" preference. applyStoredLanguage reads the saved choice and passes it
 * through wrapContext, which updates the shared static fields selectedType and currentLocale.
 * isChineseLocale reads currentLocale, so it can return true only after wrapContext has run.
 * isEnglishLanguage works from the preference and the cached systemLocale instead.
 */
package com.selmetix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.R;

import app.sky.util.JsonUtils;
import app.resource.StringIds;
import app.util2.AppContext;
import app.util2.FontScaleContextWrapper;
import app.util2.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppLanguageUtils {
    
    public enum LanguageType {
        ENGLISH("en", "English", Locale.ENGLISH),
        CHINESE("zh", "简体中文", Locale.SIMPLIFIED_CHINESE),
        /**
         * The empty type code and null locale mark follow-system; wrapContext resolves the null
         * locale, and saving the empty code makes later reads treat the setting as unset.
         */
        AUTO_SETTING("", AppContext.getStringSafe(StringIds.follow_system), null);
        
        public String languageName;
        public String languageType;
        public Locale languageLocale;
        
        LanguageType(String type, String name, Locale locale) {
            this.languageType = type;
            this.languageName = name;
            this.languageLocale = locale;
        }
        
        public String getLanguageName() {
            // For follow-system, the label is looked up again on each call instead of using the
            // name fixed when the enum was initialized.
            if (JsonUtils.isEmpty(languageType)) {
                return AppContext.getStringSafe(StringIds.follow_system);
            }
            return languageName;
        }
    }
    
    public static Locale currentLocale;
    public static LanguageType selectedType;
    public static Locale systemLocale;
    public static Context appContext;
    public static final List<LanguageType> languageTypes = new ArrayList<>();
    
    static {
        // The list order is follow-system, Chinese, English.
        languageTypes.add(LanguageType.AUTO_SETTING);
        languageTypes.add(LanguageType.CHINESE);
        languageTypes.add(LanguageType.ENGLISH);
        selectedType = LanguageType.AUTO_SETTING;
        
        // Captured once at class load; applyStoredLanguage refreshes it after each call.
        systemLocale = Resources.getSystem().getConfiguration().locale;
    }
    
    public static Context wrapContext(Context context, LanguageType type) {
        if (type != null) {
            selectedType = type;
            Locale locale = type.languageLocale;
            if (locale == null) {
                Locale sytemLocale = Resources.getSystem().getConfiguration().locale;
                // Follow-system becomes Chinese only when the system locale matches zh-CN in both
                // language and country, so zh_TW or fr_FR resolve to English.
                if (isSameLocale(sytemLocale, LanguageType.CHINESE.languageLocale)) {
                    locale = LanguageType.CHINESE.languageLocale;
                } else {
                    locale = LanguageType.ENGLISH.languageLocale;
                }
            }
            currentLocale = locale;

            Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.N) {
                configuration.setLocale(locale);
                context = context.createConfigurationContext(configuration);
            } else {
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                // From Android N on, this single-locale list also becomes the process-wide default
                // list.
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                context = context.createConfigurationContext(configuration);
            }
            Context wrapContext = new FontScaleContextWrapper(context, R.style.Theme_AppCompat, configuration);
            String languageType = type.languageType;
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            // Saves the type code, which is empty for follow-system; commit writes synchronously
            // before returning.
            prefsHelper.editor.putString("language_setting", languageType);
            prefsHelper.editor.commit();
            return wrapContext;
        }
        // A null type leaves the context, the static fields and the preference unchanged.
        return context;
    }

    public static boolean isChineseLocale() {
        if (currentLocale != null) {
            String country = currentLocale.getCountry();
            String language = currentLocale.getLanguage();
            // Both checks ignore case; the method returns false until wrapContext has set
            // currentLocale.
            return "cn".equalsIgnoreCase(country) && "zh".equalsIgnoreCase(language);
        }
        return false;
    }

    public static boolean isEnglishLanguage() {
        String languageSetting = PrefsHelper.getInstance().prefs.getString("language_setting", "");
        // With no stored choice, English unless the cached system locale is zh-CN; a stored code
        // counts as English only when it equals "en".
        if (JsonUtils.isEmpty(languageSetting)) {
            return !isSameLocale(systemLocale, LanguageType.CHINESE.languageLocale);
        } else {
            return JsonUtils.areEqual(LanguageType.ENGLISH.languageType, languageSetting);
        }
    }

    public static boolean isSameLocale(Locale uLocale, Locale locale) {
        // Only language and country are compared, not script or variant; a null argument gives
        // false.
        return uLocale != null && locale != null && JsonUtils.areEqual(uLocale.getLanguage(), locale.getLanguage()) && JsonUtils.areEqual(uLocale.getCountry(), locale.getCountry());
    }

    public static Context applyStoredLanguage(Context origin) {
        origin = origin.getApplicationContext();
        String languageSetting = PrefsHelper.getInstance().prefs.getString("language_setting", "");
        if (JsonUtils.isEmpty(languageSetting)) {
            origin = AppLanguageUtils.wrapContext(origin, LanguageType.AUTO_SETTING);
        } else {
            // Any stored code other than "en" selects Chinese, and wrapContext then saves that
            // code again.
            if (JsonUtils.areEqual(LanguageType.ENGLISH.languageType, languageSetting)) {
                origin = AppLanguageUtils.wrapContext(origin, LanguageType.ENGLISH);
            } else {
                origin = AppLanguageUtils.wrapContext(origin, LanguageType.CHINESE);
            }
        }
        // Cached for later use, and the system locale is re-read so isEnglishLanguage reflects the
        // current system setting.
        appContext = origin;
        systemLocale = Resources.getSystem().getConfiguration().locale;
        return appContext;
    }
}
