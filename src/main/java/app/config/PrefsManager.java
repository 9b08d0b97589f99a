/*
 * Singleton over the default SharedPreferences whose keys and values are stored encrypted through
 * LogUtil. SingletonHolder builds the one instance on first access; encodeKey maps a plain key to
 * its stored form, and getString encodes the key, decrypts the stored value and returns the
 * default on any failure or empty result. Writers use the public editor directly and must pass
 * keys through encodeKey.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.helper.ActivityHelper;
import app.login.util.LogUtil;

/**
 * 对 key 和 value 加密存储的 SharedPreferences 封装
 */
public class PrefsManager {

    /**
     * Used for both key encoding and value decryption; changing it makes existing entries
     * unreachable, so reads return their defaults.
     */
    public byte[] keyBytes = new byte[]{'R', 'E', 'P', 'L', 'A', 'C', 'E', '_', 'W', 'I', 'T', 'H', '_', 'K', 'E', 'Y'};

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public static Context appContext;

    public static class SingletonHolder {

        public static final PrefsManager instance = new PrefsManager();
    }

    private PrefsManager() {

        // Uses ActivityHelper.getApp() when appContext was not set; if that is null too, the error
        // is only logged and construction goes on.
        if (null == appContext && (appContext = ActivityHelper.getApp()) == null) {

            try {

                throw new NullPointerException("mContext Must be initialized by init function!");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        // One editor serves all callers, so pending edits from anywhere go out together on the
        // next commit.
        editor = preferences.edit();
    }

    public final String encodeKey(String key) {

        try {

            // On an encryption error the plain key is used unchanged.
            key = LogUtil.aesEncrypt(key, new String(keyBytes));
        } catch (Exception ignored) {

        }

        return key;
    }

    /**
     * 读取一个String
     */
    public String getString(String key, String defValue) {

        try {

            String encodeStr = preferences.getString(encodeKey(key), "");

            String decodeStr = "";

            try {

                decodeStr = LogUtil.decryptAes(encodeStr, new String(keyBytes));
            } catch (Exception ignored) {

            }
            // A decrypt failure leaves decodeStr empty, so it and a stored empty value both yield
            // defValue.
            if (TextUtils.isEmpty(decodeStr)) {

                return defValue;
            }
            return decodeStr;
        } catch (Exception e) {

            return defValue;
        }
    }

}
