package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.ColorRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Collection;

import app.session.SessionProvider;

/**
 * Process-wide access to the Application, the top Activity and small helpers over them
 * (sizes, assets, digests, strings). The work is done by Blankj's utilcode.
 */
public final class ActivityHelper {

    private static Application sApp;

    /** The session of the signed-in user, null while signed out. */
    public static SessionProvider sessionProvider;

    private ActivityHelper() {
    }

    /**
     * Makes the Application reachable as early as attachBaseContext, before it has a base context;
     * nothing is read from it here.
     */
    public static void install(Application app) {
        if (sApp == null) {
            sApp = app;
        }
    }

    /** Full set-up once the Application has its context: also starts tracking activities. */
    public static void init(Application app) {
        sApp = app;
        Utils.init(app);
    }

    public static Application getApp() {
        return sApp != null ? sApp : Utils.getApp();
    }

    /** The Activity on top of the task, or null when none is alive. */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** Starts the intent from the top Activity, or from the Application as a new task. */
    public static boolean startActivity(Intent intent) {
        return ActivityUtils.startActivity(intent);
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getColor(@ColorRes int colorId) {
        return ColorUtils.getColor(colorId);
    }

    /** The whole text of an asset file, or null when it can't be read. */
    public static String readAssetText(String assetPath) {
        return ResourceUtils.readAssets2String(assetPath);
    }

    public static boolean copyAssetToFile(String assetPath, String destFilePath) {
        return ResourceUtils.copyFileFromAssets(assetPath, destFilePath);
    }

    /** MD5 of the file's content as upper-case hex ("" when it can't be read). */
    public static String getFileMd5(File file) {
        return FileUtils.getFileMD5ToString(file);
    }

    /** MD5 of the bytes as upper-case hex, in the same form as getFileMd5. */
    public static String digest(byte[] data) {
        return EncryptUtils.encryptMD5ToString(data);
    }

    public static String getProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** The string under key in the JSON object text, or defaultValue. */
    public static String getJsonString(String json, String key, String defaultValue) {
        return JsonUtils.getString(json, key, defaultValue);
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    /** Null-safe equality of two strings. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean containsType(String type, String[] types) {
        if (types == null) {
            return false;
        }
        for (String t : types) {
            if (StringUtils.equals(t, type)) {
                return true;
            }
        }
        return false;
    }

    /** Short name of an android.util.Log level: V, D, I, W, E, A. */
    public static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return "L" + level;
        }
    }
}
