/*
 * Uploads a saved crash archive when the service receives an intent, throttled to one report per
 * 8000 ms window. onHandleIntent checks the shared static lastReportTime and then calls
 * reportCrash. reportCrash checks, in order, that the archive exists, that the network is
 * available, and the monkey-test, debug and config switches. When reporting is suppressed, the
 * archive is renamed through FileUtils. Otherwise CrashUploadTask runs on a background thread.
 * fileMd5 is a standalone helper that hashes a whole file.
 */
package com.selmetix.log.crash;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.log.log1.Logger;

import app.sky.login.site.SiteManager;
import app.debug.DebugFlags;
import app.screen.AppSettings;
import app.sky.util.JsonUtils;
import app.crash.CrashUploadTask;
import app.util2.ConfigCache;
import app.util2.ThreadHelper;
import app.core.util.state.ActivityStateUtil;
import core.common.android.util.FileUtils;
import app.login.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class CrashReportService extends IntentService {

    /**
     * Time in ms of the last reportCrash call that returned without throwing, early returns
     * included. It is static, so it persists across service instances in the same process.
     */
    public static long lastReportTime = 0L;
    public static final String TAG = CrashReportService.class.getSimpleName();

    public CrashReportService() {
        super("CrashReportService");

    }
    /**
     * Reads available() bytes into one buffer and hashes it, so the whole file is held in memory.
     * Returns null on any exception or OutOfMemoryError.
     */
    public static String fileMd5(String filePath) {
        byte[] bytes = null;
        try (FileInputStream in = new FileInputStream(filePath)) {
            bytes = new byte[in.available()];
            in.read(bytes);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            // The digest is read as a signed two's-complement number, so abs() drops the sign
            // before base-36 formatting. Leading zero bytes add no leading characters, so the
            // result length varies.
            BigInteger bigInt = new BigInteger(md.digest());
            return bigInt.abs().toString(36);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Both rename attempts act on the same crash file. A failed first attempt is logged before the
     * second attempt. Exceptions from either attempt are printed and swallowed.
     */
    public final void renameCrashZip() {
        File file = getCrashFile();
        try {
            boolean renameZipOK = FileUtils.renameFile(file);
            if (!renameZipOK) {
                LogUtil.logError(TAG, "[ERROR] crash zip file rename failed");
            }
            renameZipOK = FileUtils.renameFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportCrash() {
        // With reporting disabled this only shows a toast and falls through. The same switch is
        // checked again below, where it keeps the archive from being uploaded.
        if(!ConfigCache.getBoolean("SystemProps.json","crashReport",true)){
            ToastUtils.showLong("当前版本不上报Crash");
        }
        File file = getCrashFile();
        if (!file.exists()) {
            Logger.INSTANCE.log("reportCrash", " No crash file at - " + file.getAbsolutePath());
            return;
        }

        if (!ActivityStateUtil.isNetworkAvailable()) {
            Logger.INSTANCE.log("reportCrash", " No network for crash report ... ");
            return;
        }

        // Monkey test runs, debug builds and a disabled crashReport switch all rename the archive
        // instead of uploading it.
        if (AppSettings.isMonkeyTest || DebugFlags.isDebug() || !ConfigCache.getBoolean("SystemProps.json", "crashReport", true)) {
            renameCrashZip();
            return;
        }
        ThreadHelper.runInBackground(new CrashUploadTask(this, file));
    }

    public final File getCrashFile() {
        // Test site one uses testCrash.zip and every other site uses crash.zip, both under the
        // JSON root path.
        final File crashFile = new File(JsonUtils.getRootPath() + (SiteManager.isTestSiteOne() ? "/testCrash.zip" : "/crash.zip"));
        return crashFile;
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // An intent arriving within 8000 ms of the last completed report is dropped. For example,
        // with the last report at 10,000 ms, an intent at 17,500 ms gives 7,500 < 8000, so it
        // returns here.
        if (System.currentTimeMillis() - lastReportTime < 8000) {
            return;
        }
        try {
            reportCrash();
            // Set only after reportCrash returns normally, so a run that throws does not start the
            // throttle window.
            lastReportTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
