/*
 * Manages log files under a top directory of per-day folders. A process-wide save level filters
 * messages, and accepted ones go to LogFileWriter along with the handler from ThreadHelper. init
 * sets the save level and the stored parent directory, posts a cleanup of old day folders, and
 * registers a listener that flushes pending batches when an activity stops. The top directory
 * comes from a path kept in default SharedPreferences, falling back to the app's external files or
 * cache directory. Cleanup, writes and flushes all use the same handler.
 */
package com.selmetix.log.log2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logwriter.LogFileWriter;
import app.logwriter.WriteBatch;
import app.util2.DateFormatHelper;
import app.util2.ThreadHelper;
import lib.lifecycle.ActivityMonitorListener;
import app.debug.DebugFlags;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志记录
 */
public class  WLog2 {


    /**
     * Passed to LogFileWriter.postLog by log(); logNotOptimize always passes false instead.
     */
    public static boolean ENABLE_OPTIMIZE_LOG = true;

    /**
     * Deletes a file, or deletes a directory depth-first so its children go before the directory
     * itself. Null or missing paths are ignored, and failures are not reported.
     */
    private static void cleanFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
            }
        } else {
            File[] lsFiles = file.listFiles();
            if (lsFiles != null) {
                for (File f : lsFiles) {
                    cleanFile(f);
                }
            }
            file.delete();
        }

    }

    /**
     * 默认日志名
     */
    private final static String DEF_LOG_NAME = "default";

    private static final Object LOOP_THREADING = new Object();

    public static final String TOP_LOG_DIR = "W_RZ";
    public static final String FMT_DAY_DIR = "yyyyMMdd";
    public static final String FMT_LOG_TIME = "[HH:mm:ss.SSS]";

    private static final String LOG_POSTFIX = ".d";

    public static final long WRITE_LOG_DELAY_MS = 10000L;

    /**
     * Lower keys are more severe. log() keeps a message only when its key is at most the save
     * level's key.
     */
    public enum LogLevel {
        ERROR(0, "E"),
        WARN(1, "W"),
        M_INFO(2, "I"),
        DEBUG(3, "D");

        private int key;

        private String tag;

        private LogLevel(int key, String tag) {
            this.key = key;
            this.tag = tag;
        }

        public int getKey() {
            return this.key;
        }

        public String getTag() {
            return this.tag;
        }
    }

    /**
     * 默认保存天数
     */
    private static final int DEF_SAVE_DAYS = 8;

    /**
     * The WARN default keeps ERROR and WARN messages until init replaces it.
     */
    private static LogLevel savedLevel = LogLevel.WARN;

    /**
     * Absolute path of a chosen parent directory, or null to fall back to the app's external
     * storage.
     */
    @Nullable
    private static String settingsLogParentPath = null;

    @Deprecated
    public static void log(Context context, LogLevel level, String message) {
        log(context, level, DEF_LOG_NAME, message);
    }

    public static Handler getHandler() {
        return ThreadHelper.getLoopHandler();
    }

    /**
     * Falls back in order to the stored parent path, the external files dir, the external cache
     * dir, and then a fixed path built from the package name. The W_RZ folder is always appended,
     * and nothing is created here.
     */
    public static File getLogTopDir(Context context) {
        File dirRet = null;
        if (settingsLogParentPath != null) {
            dirRet = new File(settingsLogParentPath);
        }
        if (null == dirRet) {
            dirRet = context.getExternalFilesDir(null);
        }

        if (null == dirRet) {
            dirRet = context.getExternalCacheDir();
        }

        if (null == dirRet) {
            dirRet = new File("/storage/emulated/0/Android/data/" + context.getPackageName() + "/files");
        }

        return new File(dirRet, TOP_LOG_DIR);
    }

    @Nullable
    public static File getTodayDir(Context context) {
        try {
            Date dnow = new Date();
            // Names the folder after the current date in yyyyMMdd under the top log dir, without
            // creating it. Returns null if formatting or the lookup throws.
            String name = DateFormatHelper.getInstance().getDateFormat(FMT_DAY_DIR).format(dnow);
            File fileDir = new File(getLogTopDir(context.getApplicationContext()), name);
            return fileDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init(Context context, LogLevel levelSave) {
        init(context, levelSave, DEF_SAVE_DAYS);
    }

    public static boolean isSettingsLogParentPath(Context context) {
        return loadSettingsLogParent(context) != null;
    }

    @Nullable
    private static String loadSettingsLogParent(Context context) {
        String lastLogParent = null;
        try {
            SharedPreferences setSp = PreferenceManager.getDefaultSharedPreferences(context);
            lastLogParent = setSp.getString("settingsLogParentPath", null);
            if (!TextUtils.isEmpty(lastLogParent) && FileUtils.isFileExists(lastLogParent)) {
                return lastLogParent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void log(Context context, LogLevel level, String logName, String message) {
        try {
            if (TextUtils.isEmpty(logName)) {
                logName = DEF_LOG_NAME;
            }
            // logcat打印
            if (TextUtils.isEmpty(message)) {
                message = "null";
            }
            // The logcat step runs before the level check, so filtered messages still reach it.
            print2Logcat(level, logName, message);
            // For example, with save level WARN (1), M_INFO (2) returns here while ERROR (0)
            // continues.
            if (level.getKey() > savedLevel.getKey()) {
                return;
            }

            final long current = System.currentTimeMillis();

            // Names without a dot get the .d suffix: default becomes default.d, while app.txt is
            // kept as is.
            if (!logName.contains(".")) {
                logName = logName + LOG_POSTFIX;
            }

            LogFileWriter.postLog(getHandler(),logName,level,message,current,ENABLE_OPTIMIZE_LOG);

        } catch (Exception e) {
        }
    }

    /**
     * Always uses WARN and skips the save-level check, so the message reaches the writer even when
     * init set ERROR.
     */
    public static void logNotOptimize(String logName, String message) {
        try {
            if (TextUtils.isEmpty(logName)) {
                logName = DEF_LOG_NAME;
            }
            // logcat打印
            if (TextUtils.isEmpty(message)) {
                message = "null";
            }
            LogLevel level = LogLevel.WARN;
            print2Logcat(level, logName, message);

            final long current = System.currentTimeMillis();

            if (!logName.contains(".")) {
                logName = logName + LOG_POSTFIX;
            }

            LogFileWriter.postLog(getHandler(),logName,level,message,current,false);

        } catch (Exception e) {
        }
    }

    /**
     * Copies and clears the pending batches while holding their lock, then flushes outside it. The
     * lock is therefore not held during file writes.
     */
    public static void notifyAppWillExitSync() {

        final List<WriteBatch> todoList;

        synchronized (LogFileWriter.pendingBatches) {
            todoList = new ArrayList<>(LogFileWriter.pendingBatches.values());
            LogFileWriter.pendingBatches.clear();
        }

        for (WriteBatch batch : todoList) {
            LogFileWriter.flushBatch(batch);
        }
    }

    /**
     * @param level   info ， debug，warn,error
     * @param tag   "logcat" tag
     * @param message logcat message
     */
    public static void print2Logcat(LogLevel level, String tag, String message) {
        try {
            if (DebugFlags.isDebug()) {
                level.ordinal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cleanOutdatedLogFile(Context context, final int days) {

        Runnable cleanTask = () -> {

            try {

                File topLog = getLogTopDir(context);

                if (!topLog.exists()) {
                    return;
                }

                File[] childFiles = topLog.listFiles();
                if (childFiles == null) {
                    // A null listing is treated as an empty folder.
                    childFiles = new File[0];
                }

                SimpleDateFormat dirNameFmt = DateFormatHelper.getInstance().getDateFormat(FMT_DAY_DIR);

                long now = System.currentTimeMillis();

                // For example, 8 days gives 8 × 86,400,000 = 691,200,000 ms. A day folder is
                // removed once the start of its named day is older than that.
                long tickSave = days * ONE_DAY_MILLS;
                Date tmpDate = null;
                for (File f : childFiles) {
                    // 顶层目录下的文件直接删除，按日期命名的目录超过保存天数或名称无法解析时删除
                    if (f.isFile()) {
                        cleanFile(f);
                    } else {
                        try {
                            tmpDate = dirNameFmt.parse(f.getName());
                            long dirTime = tmpDate.getTime();
                            if (now - dirTime > tickSave) {
                                cleanFile(f);
                            }
                        } catch (ParseException e) {
                            cleanFile(f);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // The cleanup runs later on the log handler, not on the caller's thread.
        getHandler().post(cleanTask);
    }

    /**
     * Equals 86,400,000 ms; the int product fits without overflow.
     */
    private static final long ONE_DAY_MILLS = 1000 * 3600 * 24;

    public static void init(Context context, LogLevel levelSave, int maxDays) {
        savedLevel = levelSave;
        // The stored parent path is loaded before the cleanup is posted, so the cleanup task's
        // getLogTopDir sees it.
        settingsLogParentPath = loadSettingsLogParent(context);
        cleanOutdatedLogFile(context, maxDays);

        // Only activity stops trigger a flush; onActivityStarted does nothing.
        DebugFlags.register(new ActivityMonitorListener() {
            @Override
            public void onActivityStopped(Activity currentActivity) {
				/*
				 * 在写日志的线程中处理待写入列表,此处Post
				 */
                getHandler().post(WLog2::notifyAppWillExitSync);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }
        });
    }

    public static void resetLogTopParentDir(Context context) {
        SharedPreferences setSp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stores an empty string rather than removing the key; loadSettingsLogParent treats this
        // as unset.
        setSp.edit().putString("settingsLogParentPath", "").apply();
        settingsLogParentPath = null;
    }

    public static boolean setLogTopParentDir(Context context, @NonNull File dir) {
        try {

            // A path with no parent, such as a bare relative name, returns false. Otherwise the
            // folder-creation result is not checked, and the absolute path is stored both in
            // memory and in preferences.
            if (dir.getParentFile() != null) {
                FileUtils.createOrExistsDir(dir);
                settingsLogParentPath = dir.getAbsolutePath();
                SharedPreferences setSp = PreferenceManager.getDefaultSharedPreferences(context);
                setSp.edit().putString("settingsLogParentPath", settingsLogParentPath).apply();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
