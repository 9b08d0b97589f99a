/*
 * Logger2 backed by the XLog library. Untagged calls go to the global XLog under its default tag.
 * Tagged calls go through per-tag XLog Logger instances, cached by weak reference. init configures
 * XLog, so it has to run before logging. It writes to one file named "memory.t" in a "sys" folder
 * under the app's files directory, with a size-based cleaner, and also to logcat when Logs.enabled
 * is true. If the files path is empty, output goes only to logcat, or nowhere when logging is
 * disabled.
 */
package app.logging;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TagLogger implements Logger2 {

    /**
     * Shared by all instances. Values are weak, so a Logger no longer referenced can be collected;
     * its entry is then replaced on the next lookup.
     */
    public static final Map<String, WeakReference<Logger>> LOGGERS = new HashMap<>();

    @Override
    public void error(String format) {
        // Level 6 is error and level 3 is debug, the same values as android.util.Log.ERROR and
        // DEBUG.
        XLog.log(6, format);
    }

    @Override
    public void debug(String format) {
        XLog.log(3, format);
    }

    public final Logger loggerFor(String key) {
        // The whole lookup-or-create runs under the lock, so concurrent requests for one tag share
        // a single cached Logger.
        synchronized (LOGGERS) {
        Logger result = null;
        WeakReference<Logger> ref = LOGGERS.get(key);
        if (ref != null) {
            result = ref.get();
            // A cleared reference is removed here, and a fresh Logger is cached below.
            if (result == null)
                LOGGERS.remove(key);
        }
        if (result == null) {
            // Only the tag is set on the builder, so the other settings fall back to XLog's global
            // configuration from init.
            result = new Logger.Builder().tag(key).build();
            LOGGERS.put(key, new WeakReference<>(result));
        }
        return result;
        }
    }

    @Override
    public void debugWithTag(String tag, String format) {
        loggerFor(tag).log(3, format);
    }

    @Override
    public void errorWithTag(String tag, String format) {
        loggerFor(tag).log(6, format);
    }

    public void init(Context context) {
        LogConfiguration.Builder configBuilder = new LogConfiguration.Builder();
        // Integer.MIN_VALUE lets every level through; the silent branch below uses
        // Integer.MAX_VALUE to block all of them.
        configBuilder.logLevel(Integer.MIN_VALUE);
        configBuilder.tag("Peacall");
        String originName = Logs.class.getName();
        // Stack traces start after the frames of Logs, so they show the code that called Logs,
        // limited to 2 frames.
        configBuilder.enableStackTrace(originName, 2);
        configBuilder.enableThreadInfo();
        configBuilder.enableBorder();
        LogConfiguration config = configBuilder.build();
        String fileDirPath = context.getFilesDir().getAbsolutePath();
        // An empty files path skips the file printer entirely.
        if (!TextUtils.isEmpty(fileDirPath)) {
            String sep = File.separator;
            // For example, "/data/x/files" becomes "/data/x/files/", and the folder path becomes
            // "/data/x/files/sys".
            if (!fileDirPath.endsWith(sep)) {
                fileDirPath = StringUtils.concatStrTwo(fileDirPath, sep);
            }
            String bArPath = StringUtils.concatStrTwo(fileDirPath, "sys");
            // the backup strategy is checked by the builder: its max backup index must be at
            // least 0 and below Integer.MAX_VALUE; unset parts get the library's defaults.
            FilePrinter fileLogger = new FilePrinter.Builder(bArPath)
                    .fileNameGenerator(new ChangelessFileNameGenerator("memory.t"))
                    .backupStrategy(new NeverBackupStrategy())
                    .cleanStrategy(new LogCleanStrategy(10485760L))
                    .flattener(new LogFormatter())
                    .build();

            // Logcat output is added only when logging is enabled; the file printer is used in
            // both cases.
            if (Logs.enabled) {
                XLog.init(config, new AndroidPrinter(true), fileLogger);
            } else {
                XLog.init(config, fileLogger);
            }
        } else {
            if (Logs.enabled) {
                XLog.init(config, new AndroidPrinter(true));
            } else {
                LogConfiguration.Builder silentBuilder = new LogConfiguration.Builder();
                // With no printers and a threshold above every level, XLog drops all messages.
                silentBuilder.logLevel(Integer.MAX_VALUE);
                XLog.init(silentBuilder.build());
            }
        }
    }
}
