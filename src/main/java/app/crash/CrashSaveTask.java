/*
 * Writes one crash report to disk. It collects device info, builds the report text, then resolves
 * the crash directory into the handler's shared crashDir field. It stops early when that directory
 * is null or cleanOldCrashes returns true; otherwise it zips the existing logs and saves the
 * report with that zip's name.
 */
package app.crash;

import app.base.WindApp;

import java.io.File;

public final class CrashSaveTask implements Runnable {
    public final CrashHandler handler;
    public final Throwable error;

    public CrashSaveTask(CrashHandler handler, Throwable error) {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        CrashHandler handler = this.handler;
        Throwable error = this.error;
        handler.collectDeviceInfo(WindApp.getApplication());
        String report = handler.buildCrashReport(error);
        handler.crashDir = CrashHandler.getCrashDir();
        if (handler.crashDir == null) {
            return;
        }
        if (handler.cleanOldCrashes(handler.crashDir)) {
            return;
        }
        String zipFile = CrashHandler.zipCrashLogs(handler.crashDir);
        handler.saveCrashInfo(zipFile, report);
    }
}
