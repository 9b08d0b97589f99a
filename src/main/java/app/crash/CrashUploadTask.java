/*
 * Uploads one crash dump file and then has the CrashReportService rename the crash zip. A dump is
 * uploaded only if it passes the size and age checks, a stored switch allows the current site, and
 * a random upload host is available. The request carries identity headers built from the cached
 * module type, login session and account, plus the file MD5. Every path through an upload attempt
 * that does not throw ends in renameCrashZip, whether the POST succeeded or not. The call is
 * synchronous, so run() must not run on the main thread.
 */
package app.crash;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.log.crash.CrashReportService;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.util.LiteCache;

import app.net.params.AppConfig;
import app.sky.login.site.SiteManager;
import app.sky.util.JsonUtils;
import app.sky2.ServerListManager;
import app.util2.PrefsHelper;
import app.base.WindApp;
import app.debug.DebugFlags;
import app.helper.ActivityHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class CrashUploadTask implements Runnable {
    public final CrashReportService crashService;
    public final File dumpFile;

    public CrashUploadTask(CrashReportService crashService, File dumpFile) {
        this.crashService = crashService;
        this.dumpFile = dumpFile;
    }

    @Override
    public void run() {
        CrashReportService crashService = this.crashService;
        File dumpFile = this.dumpFile;
        // Only dumps of at most 300 KB and at most a week old are uploaded
        boolean canUpload = true;
        try {
            // 300 * 1024 = 307200 bytes; a 400 KB dump fails this check.
            if (dumpFile.length() > 300 * 1024) {
                canUpload = false;
            }

            // 7 * 24 * 60 * 60 * 1000 = 604800000 ms. The long suffix keeps the product from
            // overflowing int. An exception from either check also blocks the upload.
            if (System.currentTimeMillis() - dumpFile.lastModified() > 7 * 24 * 60 * 60 * 1000L) {
                canUpload = false;
            }
        } catch (Exception ex) {
            canUpload = false;
        }
        if (canUpload) {
            boolean switchMain = PrefsHelper.getInstance().prefs.getBoolean("SWITCH_EAGLECMAIN", true);
            boolean switchTest = PrefsHelper.getInstance().prefs.getBoolean("SWITCH_EAGLECTEST", true);
            // Both switches default to true when unset. A dump is sent only for the production tag
            // with the main switch on, or for test site one with the test switch on.
            if ((switchMain && SiteManager.isProductionTag()) || (switchTest && SiteManager.isTestSiteOne()))
            {
                try {
                    String uploadHost = ServerListManager.getInstance().pickRandomServer(ServerListManager.eagleCHost);
                    // With no host the dump is not sent, but it is still renamed.
                    if (uploadHost == null || uploadHost.equals("")) {
                        Logger.INSTANCE.log("crash", "未获取crash上报地址");
                        crashService.renameCrashZip();
                    } else {
                        String uploadUrl = uploadHost + "/eaglec/uploadDumpFile";
                        String moduleType = WindApp.getModuleHub().getTerminalType();
                        // The module type sent in the headers is replaced by the cached entry
                        // keyed by this file's MD5, when such an entry exists and is non-empty.
                        JSONObject crashZipInfo = JsonUtils.parseJsonObject(LiteCache.getCache("crashZipInfo"));
                        if (crashZipInfo != null) {
                            String key = ActivityHelper.getFileMd5(dumpFile);
                            if (!TextUtils.isEmpty(key)) {
                                String value = crashZipInfo.getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    moduleType = value;
                                }
                            }
                        }
                        String fileName = dumpFile.getName();

                        String sessionId = SkyProcessor.Holder.INSTANCE.getLoginKey();
                        // The session header falls back to "unknown", and the account header falls
                        // back to the numeric account id.
                        if (TextUtils.isEmpty(sessionId)) {
                            sessionId = "unknown";
                        }

                        String account = SkyProcessor.Holder.INSTANCE.getLoginName();
                        if (TextUtils.isEmpty(account)) {
                            account = String.valueOf(SkyProcessor.Holder.INSTANCE.getAccountId());
                        }

                        Request.Builder builder = new Request.Builder();
                        builder.addHeader("wind.terminaltype", moduleType);
                        builder.addHeader("wind.moduletype", moduleType);
                        builder.addHeader("wind.session", sessionId);
                        builder.addHeader("windsessionid", sessionId);
                        builder.addHeader("wind.account", account);
                        builder.addHeader("wind.filename", fileName); // 文件名

                        String fileMd5 = CrashReportService.fileMd5(dumpFile.getAbsolutePath());
                        // Without an MD5 the required header can't be built, so the file is
                        // renamed without being sent.
                        if (fileMd5 == null) {
                            Logger.INSTANCE.log("crash", "MD5 获取失败，file=" + dumpFile);
                            crashService.renameCrashZip();
                        } else {
                            builder.addHeader("wind.md5", fileMd5);
                            builder.addHeader("wind.version", DebugFlags.getVersionName());
                            builder.addHeader("wind.level", "fatal");

                            Request request = builder.url(uploadUrl)
                                    .post(RequestBody.create(MediaType.parse("zip/x-markdown; charset=utf-8"), dumpFile))
                                    .build();
                            // execute() blocks until the response arrives. The success flag is
                            // only logged and does not change whether the file is renamed.
                            boolean result = AppConfig.Options.INSTANCE.client.newCall(request).execute().isSuccessful();
                            Logger.INSTANCE.log("crash", "日志上报=" + result + ", level=fatal");
                            crashService.renameCrashZip();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from any step inside the try, including the network call, are
                    // only printed; renameCrashZip is not called on this path.
                    e.printStackTrace();
                }
            }
            // When both switches are off, the dump is renamed without an upload attempt.
            if (!(switchTest || switchMain)) crashService.renameCrashZip();
        } else {
            crashService.renameCrashZip();
        }
    }
}
