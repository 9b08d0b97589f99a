package app.logging;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TagLogger implements Logger2 {

    /**
     * Keyed by tag; weak references let idle loggers be collected, and loggerFor rebuilds them on
     * demand.
     */
    public static final Map<String, WeakReference<j.e.a.c>> LOGGERS = new HashMap<>();

    @Override
    public void error(String format) {
        j.e.a.d.a();
        j.e.a.d.a.a(6, format);
    }

    @Override
    public void debug(String format) {
        j.e.a.d.a();
        j.e.a.d.a.a(3, format);
    }

    /**
     * Returns the cached logger for the key, or builds, caches and returns a new one.
     */
    public final j.e.a.c loggerFor(String key) {
        j.e.a.c result = null;
        WeakReference<j.e.a.c> ref = LOGGERS.get(key);
        if (ref != null) {
            result = ref.get();
            // The logger was collected, so drop the stale entry before a new one is built below.
            if (result == null)
                LOGGERS.remove(key);
        }
        if (result == null) {
            j.e.a.c.a builder = new j.e.a.c.a();
            builder.a = key;
            result = new j.e.a.c(builder);
            LOGGERS.put(key, new WeakReference<>(result));
        }
        return result;
    }

    @Override
    public void debugWithTag(String tag, String format) {
        loggerFor(tag).a(3, format);
    }

    @Override
    public void errorWithTag(String tag, String format) {
        loggerFor(tag).a(6, format);
    }

    /**
     * Configures the global logger; log files go under "<filesDir>/sys" when the files directory
     * has a path.
     */
    public void init(Context context) {
        j.e.a.a.a_2 configBuilder = new j.e.a.a.a_2();
        configBuilder.a = Integer.MIN_VALUE;
        configBuilder.b_3 = "Peacall";
        String originName = Logs.class.getName();
        configBuilder.d = true;
        configBuilder.e = originName;
        configBuilder.f = 2;
        configBuilder.c = true;
        configBuilder.g = true;
        j.e.a.a config = configBuilder.a();
        String fileDirPath = context.getFilesDir().getAbsolutePath();
        // With an empty path no file sink is created, and the else branch below runs instead.
        if (!TextUtils.isEmpty(fileDirPath)) {
            String sep = File.separator;
            // Without this, "/data/files" would become "/data/filessys" instead of
            // "/data/files/sys".
            if (!fileDirPath.endsWith(sep)) {
                fileDirPath = StringUtils.concatStrTwo(fileDirPath, sep);
            }
            String bArPath = StringUtils.concatStrTwo(fileDirPath, "sys");
            j.e.a.i.e.a.b loggerconfig = new j.e.a.i.e.a.b(bArPath);
            loggerconfig.b = new j.e.a.i.e.d.a("memory.t");
            // wrap a plain backup strategy unless it already has the extended form
            j.e.a.i.e.b.b backupStrategy = new j.e.a.i.e.b.d();
            loggerconfig.c = (j.e.a.i.e.b.a) (backupStrategy instanceof j.e.a.i.e.b.a
                    ? backupStrategy : new j.e.a.h.d.a.a.a(backupStrategy));
            // init throws IllegalArgumentException unless this value is at least 0 and below
            // Integer.MAX_VALUE.
            int maxBackupIndex = loggerconfig.c.a();
            if (maxBackupIndex < 0) {
                throw new IllegalArgumentException("Max backup index should not be less than 0");
            }
            if (maxBackupIndex == Integer.MAX_VALUE) {
                throw new IllegalArgumentException(StringUtils.concatStrInt("Max backup index too big: ", maxBackupIndex));
            }
            // 10485760 = 10 * 1024 * 1024.
            loggerconfig.d = new LogCleanStrategy(10485760L);
            loggerconfig.e = new LogFormatter();
            // fill in defaults for anything still unset
            if (loggerconfig.b == null) {
                loggerconfig.b = new j.e.a.i.e.d.a("log");
            }
            if (loggerconfig.c == null) {
                // 1048576 = 1024 * 1024.
                loggerconfig.c = new j.e.a.h.d.a.a.a(new j.e.a.i.e.b.c(1048576L));
            }
            if (loggerconfig.d == null) {
                loggerconfig.d = new j.e.a.i.e.c.b();
            }
            if (loggerconfig.f == null) {
                loggerconfig.f = new j.e.a.i.e.e.a();
            }

            j.e.a.i.e.a fileLogger = new j.e.a.i.e.a(loggerconfig);

            // When enabled, output goes to an extra sink as well as the file; otherwise it goes
            // only to the file.
            if (Logs.enabled) {
                j.e.a.d.b(config, new j.e.a.i.a(true), fileLogger);
            } else {
                j.e.a.d.b(config, fileLogger);
            }
        } else {
            // No file sink here; when disabled, the config gets Integer.MAX_VALUE where the main
            // one has Integer.MIN_VALUE.
            if (Logs.enabled) {
                j.e.a.d.b(config, new j.e.a.i.a(true));
            } else {
                j.e.a.a.a_2 silentBuilder = new j.e.a.a.a_2();
                silentBuilder.a = Integer.MAX_VALUE;
                j.e.a.d.b(silentBuilder.a(), j.e.a.h.b.a.b());
            }
        }
    }
}
