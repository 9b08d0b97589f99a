/*
 * Catches uncaught exceptions, writes a text crash report to a crash directory under
 * JsonUtils.getRootPath(), and passes the exception on to a held default handler.
 * uncaughtException first asks shouldReport whether a Throwable predicate or a stack-text filter
 * matches. A match skips saving and forwards at once. Otherwise a save task collects package and
 * Build fields into infos, builds and writes the report, prunes old logs, zips what remains with
 * the WLog2 log directory and records the zip with a tag. That task runs inline on the main thread
 * and on a single background thread elsewhere, and the default handler is notified only after it
 * returns.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;
import com.selmetix.util.LiteCache;

import app.base.WindApp;
import com.selmetix.sky.SkyProcessor;
import app.callback3.Predicate;
import app.sky.login.site.SiteManager;
import app.sky.util.JsonUtils;
import app.util2.DateFormatHelper;
import app.util2.StringUtils;
import app.util2.ThreadHelper;
import app.helper.ActivityHelper;
import app.login.util.LogUtil;
import com.blankj.utilcode.util.FileIOUtils;
import app.debug.DebugFlags;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipOutputStream;

/**
 * All state lives on the single INSTANCE. The filter lists are read under this object's monitor
 * and stackTagMap under its own.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * Key/value pairs printed into each report. collectDeviceInfo only adds or overwrites keys, so
     * a value from an earlier call stays if a later call fails to read it.
     */
    public final Map<String, String> infos = new HashMap<>();
    /**
     * Shared by file naming in buildCrashReport and parsing in cleanOldCrashes, so both agree on
     * names of the form crash-<yyyyMMdd-HHmmss>.log.
     */
    public final DateFormat formatter = DateFormatHelper.getInstance().getDateFormat("yyyyMMdd-HHmmss");
    /**
     * Substrings searched for in the text of Arrays.toString(stackTrace) by shouldReport; any hit
     * sends the crash straight to the default handler without saving.
     */
    public final ArrayList<String> stackFilters = new ArrayList<>();
    /**
     * Checked before stackFilters; the first predicate returning true decides shouldReport.
     */
    public final ArrayList<Predicate<Throwable>> throwableFilters = new ArrayList<>();
    /**
     * Maps a stack-trace substring to the tag that buildCrashReport returns and saveCrashInfo
     * stores with the zip.
     */
    public final HashMap<String, String> stackTagMap = new HashMap<>();
    /**
     * Receives each crash after this handler is done with it; when null, forwarding is skipped.
     */
    @Nullable
    public Thread.UncaughtExceptionHandler defaultHandler;
    public File crashDir;
    /**
     * Only reassigned when crashDir exists and still holds files after cleaning; it receives null
     * if zipping fails.
     */
    public String crashZipPath;
    /**
     * Captured when INSTANCE is created; shouldReport returns false if the current reading is
     * below it.
     */
    public final long startRealtime = SystemClock.elapsedRealtime();

    public CrashHandler() {
        // The task is posted, not run, so it executes on the main thread once the looper reaches
        // it, after the constructor has returned.
        new Handler(Looper.getMainLooper()).post(new CrashLooperTask(this));
    }

    /**
     * Returns null unless external storage is mounted and the crash directory already exists; it
     * never creates the directory.
     */
    public static File getCrashDir() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String crashDirPath = getCrashDirPath();
            if (TextUtils.isEmpty(crashDirPath)) {
                crashDirPath = JsonUtils.getRootPath() + "/crash";
            }
            File dir = new File(crashDirPath);
            if (dir.exists()) {
                file = dir;
            }
        }
        return file;
    }

    public static String getCrashDirPath() {
        return JsonUtils.getRootPath() + "/crash";
    }

    /**
     * Returns the archive path, or null if dir is null or missing or zipping throws IOException or
     * OutOfMemoryError.
     */
    public static String zipCrashLogs(File dir) {
        String filePath = null;
        if (dir != null) {
            if (dir.exists()) {
                // The archive sits beside the crash directory, not inside it, so deleting that
                // directory afterwards keeps the archive. The test site uses its own file name.
                String zipPath = JsonUtils.getRootPath() + (SiteManager.INSTANCE.isTestSiteOne() ? "/testCrash.zip" : "/crash.zip");
                File logDirText = WLog2.getLogTopDir(WindApp.getApplication());
                try {
                    // The WLog2 log tree is zipped to Log.zip inside dir first, so the crash
                    // archive carries both. A stale Log.zip is removed before rezipping, and a
                    // failure here only loses the log part.
                    File logFile = new File(dir, "Log.zip");
                    if (logFile.exists()) {
                        FileUtils.delete(logFile);
                    }
                    if (logDirText != null) {
                        ZipUtils.zipFile(logDirText, logFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(zipPath);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                    ArrayList<File> arrayList = new ArrayList<>();
                    arrayList.add(dir);
                    JsonUtils.zipFiles(arrayList, file);
                    // Set only after zipFiles returns, so an exception leaves it null and skips
                    // the deletion below.
                    filePath = zipPath;
                } catch (IOException e) {
                } catch (OutOfMemoryError e) {
                }
                if (filePath != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String crashDirPath = getCrashDirPath();
                    if (TextUtils.isEmpty(crashDirPath)) {
                        crashDirPath = JsonUtils.getRootPath() + "/crash/";
                    }
                    // After a successful zip the crash directory, including the Log.zip made
                    // above, is removed, so its files survive only inside the archive.
                    JsonUtils.deleteDir(new File(crashDirPath));
                }
            }
        }
        return filePath;
    }

    /**
     * Each Build field is read in its own try. A field that cannot be read with get(null), or
     * whose value is null so toString throws, is skipped without stopping the loop.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                if (versionName == null) {
                    // A missing versionName is stored as the text "null", so the key is present
                    // whenever package info was found.
                    versionName = "null";
                }
                String versionCode = "" + packageInfo.versionCode;
                this.infos.put("versionName", versionName);
                this.infos.put("versionCode", versionCode);
                String sessionId = SkyProcessor.Holder.INSTANCE.getLoginKey();
                if (sessionId != null) {
                    // The login key is recorded as sid only when it is non-null.
                    this.infos.put("sid", sessionId);
                }
                this.infos.put("package", packageInfo.packageName);
            }
        } catch (Exception e) {
            e.toString();
            DebugFlags.dump();
        }
        Field[] declaredFields = Build.class.getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                field.setAccessible(true);
                this.infos.put(field.getName(), field.get(null).toString());
                DebugFlags.dump();
            } catch (Exception e) {
                e.toString();
                DebugFlags.dump();
            }
        }
    }

    /**
     * Returns "" when there is no top activity. If any step throws, the text gathered up to that
     * point is returned instead.
     */
    public final String getActivityInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            Activity topActivity = ActivityHelper.getTopActivity();
            if (topActivity == null) {
                return "";
            }
            sb.append(topActivity.getClass().getName());
            sb.append("\n");
            LogPathProvider logPathProvider = (LogPathProvider) WindApp.getService(LogPathProvider.class);
            if (logPathProvider != null) {
                sb.append(logPathProvider.getDirectory(topActivity));
                sb.append("\n");
                sb.append(logPathProvider.getFileName());
                sb.append("\n");
            }
            if (topActivity instanceof FragmentActivity) {
                List<Fragment> fragments = ((FragmentActivity) topActivity).getSupportFragmentManager().getFragments();
                int i = 0;
                while (true) {
                    if (i >= fragments.size()) {
                        break;
                    }
                    Fragment fragment = fragments.get(i);
                    // Only the first fragment that is non-null, added and visible is named; the
                    // loop stops there.
                    if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                        sb.append(fragment.getClass().getName());
                        sb.append("\n");
                        break;
                    }
                    i++;
                }
                // The content view tree is dumped only for a FragmentActivity, since this sits
                // inside that branch.
                JsonUtils.dumpViewTree(((FragmentActivity) topActivity).findViewById(android.R.id.content), true, true, sb, "");
                sb.append("\n");
                sb.toString();
                DebugFlags.dump();
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * True means the crash is filtered. A match is logged under "reportCrash". Any exception from
     * a predicate or matcher yields false, so a failing filter lets the crash be saved.
     */
    public final boolean shouldReport(Throwable th) {
        if (SystemClock.elapsedRealtime() - this.startRealtime < 0) {
            return false;
        }
        // Code that changes the filter lists needs this same lock, or the iterators here can fail
        // mid-loop.
        synchronized (this) {
            try {
                Iterator<Predicate<Throwable>> it = this.throwableFilters.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().test(th)) {
                        Logger.INSTANCE.log("reportCrash", getStackTraceString(th));
                        return true;
                    }
                }
                // Only th's own frames are searched, not its causes', so a filter naming a class
                // that appears only in a cause's frames does not match.
                String arrays = Arrays.toString(th.getStackTrace());
                Iterator<String> stackFilterIt = this.stackFilters.iterator();
                while (true) {
                    if (!stackFilterIt.hasNext()) {
                        return false;
                    } else if (StringUtils.contains2(arrays, stackFilterIt.next(), false)) {
                        Logger.INSTANCE.log("reportCrash", getStackTraceString(th));
                        return true;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
    }

    /**
     * th.printStackTrace already writes its "Caused by" sections, and each cause is then printed
     * again on its own, walking getCause() until null.
     */
    public final String getStackTraceString(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        return stringWriter.toString();
    }

    /**
     * Returns immediately; the CrashSaveTask runs on ThreadHelper's background thread.
     */
    public void reportAsync(final Throwable th) {
        ThreadHelper.runInBackground(new CrashSaveTask(this, th));
    }

    /**
     * Returns true when nothing is left to zip (directory missing, empty after cleaning, or
     * listing failed) and false when files remain.
     */
    public final boolean cleanOldCrashes(File file) {
        if (!file.exists()) {
            return true;
        }
        try {
            File[] listFiles = file.listFiles();
            for (File crashFile : listFiles) {
                long currentTimeMillis = System.currentTimeMillis();
                long logTime = 0;
                String name = crashFile.getName();
                try {
                    if (name.startsWith("crash-") && name.endsWith(".log")) {
                        // substring(6, length - 4) strips the 6-character "crash-" prefix and
                        // 4-character ".log" suffix, leaving the yyyyMMdd-HHmmss part. A name that
                        // does not match or fails to parse keeps logTime 0, so its age is the
                        // whole current time and it is deleted.
                        logTime = this.formatter.parse(name.substring(6, name.length() - 4)).getTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Delete crash logs older than seven days
                if (currentTimeMillis - logTime > DateUtils.WEEK_IN_MILLIS) {
                    crashFile.delete();
                }
            }
            // Recent logs, or directories that File.delete cannot remove while non-empty, keep the
            // count above zero.
            if (file.listFiles().length != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // A null listing makes the loop throw, which lands here and reports the directory as
            // empty.
            return true;
        }
    }

    /**
     * Stores a one-entry JSON object keyed by ActivityHelper.getFileMd5 of the zip, with the tag
     * as value, under the LiteCache key "crashZipInfo". An empty tag, as buildCrashReport returns
     * when no stackTagMap key matches, records nothing.
     */
    public final void saveCrashInfo(String zipPath, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(zipPath)) {
                File file = new File(zipPath);
                if (file.exists()) {
                    String fileKey = ActivityHelper.getFileMd5(file);
                    JSONObject json = new JSONObject();
                    json.put(fileKey, (Object) tag);
                    LiteCache.saveCache("crashZipInfo", json.toJSONString());
                }
            }
        }
    }

    /**
     * Writes the report to the crash directory and returns the tag of a matching stackTagMap
     * entry, or "". Header, app info, infos and activity info are best effort: an exception there
     * is printed and the stack trace is still appended.
     */
    @NonNull
    public final String buildCrashReport(Throwable th) {
        StringBuilder sb = new StringBuilder();
        try {
            // A filtered throwable returns "" before anything is written to disk.
            if (shouldReport(th)) {
                return "";
            }
            WindApp.getApplication();
            sb.append(JsonUtils.getHeader());
            sb.append("Crash日志");
            sb.append("\n");
            sb.append(JsonUtils.getAppInfo(WindApp.getApplication(), false));
            sb.append("\n\n");
            for (Map.Entry<String, String> entry : this.infos.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("\n");
            }
            sb.append(getActivityInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        for (Throwable cause = th.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String stackTrace = stringWriter.toString();
        sb.append(stackTrace);
        try {
            // Names have one-second resolution, so two reports in the same second share a name,
            // and the later one replaces the earlier because the write does not append.
            String fileName = "crash-" + this.formatter.format(new Date()) + ".log";
            String filePath = getCrashDirPath() + "/" + fileName;
            String report = sb.toString();
            FileIOUtils.writeFileFromString(FileUtils.getFileByPath(filePath), report, false);
            Logger.INSTANCE.log("ThrowableLog", sb.toString());
            // HashMap order is unspecified, so when several keys occur in the trace, which tag is
            // returned is not fixed.
            synchronized (this.stackTagMap) {
                for (Map.Entry<String, String> tagEntry : this.stackTagMap.entrySet()) {
                    if (StringUtils.contains2(stackTrace, tagEntry.getKey(), false)) {
                        return tagEntry.getValue();
                    }
                }
            }
        } catch (Exception e) {
            // If writing fails, "" is returned even when a key would have matched.
            DebugFlags.dump();
        }
        return "";
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull final Throwable th) {
        boolean shouldReport = shouldReport(th);
        if (!shouldReport) {
            if (WindApp.isDebug()) {
                LogUtil.logError("error", getStackTraceString(th));
            }
            ThreadUtils.SimpleTask saveTask = new ThreadUtils.SimpleTask() {
                @Override
                public Object doInBackground() throws Throwable {
                    // Both paths return TRUE, so a failure while collecting, writing or zipping
                    // still reaches the `onSuccess` override, which forwards the crash to the default
                    // handler.
                    try {
                        CrashHandler.this.collectDeviceInfo(WindApp.getApplication());
                        // The report is written before getCrashDir, which only returns a directory
                        // that already exists, so a log just written there is counted by
                        // cleanOldCrashes.
                        String buildCrashReport = CrashHandler.this.buildCrashReport(th);
                        CrashHandler.this.crashDir = CrashHandler.getCrashDir();
                        // Zipping happens only when files survive cleaning, and the tag from the
                        // report is stored against the new archive.
                        if (CrashHandler.this.crashDir != null && !CrashHandler.this.cleanOldCrashes(CrashHandler.this.crashDir)) {
                            CrashHandler.this.crashZipPath = CrashHandler.zipCrashLogs(CrashHandler.this.crashDir);
                            CrashHandler.this.saveCrashInfo(CrashHandler.this.crashZipPath, buildCrashReport);
                        }
                        // Runs before the task returns, so it happens before the default handler
                        // gets the crash.
                        WLog2.notifyAppWillExitSync();
                        return Boolean.TRUE;
                    } catch (Throwable th) {
                        th.printStackTrace();
                        return Boolean.TRUE;
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    CrashHandler.notifyDefaultHandler(CrashHandler.this, thread, th);
                }
            };
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // The main looper will not run again after this, so finish here and hand on directly.
                try {
                    saveTask.doInBackground();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                notifyDefaultHandler(this, thread, th);
            } else {
                // Off the main thread, the task runs on a single-thread executor, and onSuccess
                // forwards the crash once doInBackground has returned.
                ThreadUtils.executeBySingle(saveTask);
            }
        } else if (this.defaultHandler != null) {
            // Append a random suffix to the thread name before passing the crash on
            StringBuilder sb = new StringBuilder();
            sb.append(thread.getName());
            sb.append("_");
            Random random = new Random();
            StringBuilder suffix = new StringBuilder(12);
            // Each of the 12 characters is drawn from the 62-character letter-and-digit string.
            // For example, a thread named "main" becomes "main_" plus 12 random characters.
            for (int i = 0; i < 12; i++) {
                suffix.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(62)));
            }
            sb.append(suffix.toString());
            thread.setName(sb.toString());
            // When defaultHandler is null, a filtered crash is neither saved nor passed on.
            this.defaultHandler.uncaughtException(thread, th);
        }
    }

    /**
     * Forwards to the handler's default handler if one is set, then calls DebugFlags.reset in
     * either case.
     */
    public static void notifyDefaultHandler(CrashHandler handler, Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler defaultHandler = handler.defaultHandler;
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, th);
        }
        DebugFlags.reset();
    }
}
