package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import app.sky2.ServerListManager;
import com.selmetix.db.DbCacheRestartTest;
import com.selmetix.log.crash.CrashReportService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import standin.eagle.EagleStandInServer;

/**
 * A crash on a worker thread: CrashHandler writes the crash file and zip; the next start, once consent is
 * given, starts CrashReportService, which uploads the zip.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) Thread.sleep(50);
        assertTrue(what, done.call());
    }

    /** Text of the zip's entries whose name contains the given part. */
    static String entries(File zip, String part) throws Exception {
        StringBuilder out = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().contains(part)) continue;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                out.append(e.getName()).append('\n').append(bytes.toString("UTF-8"));
            }
        }
        return out.toString();
    }

    @Test
    public void aWorkerCrashIsZippedAndUploadedOnTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EagleStandInServer eagle = EagleStandInServer.start();
        try {
            // the server list that a login hands over names the crash server
            ServerListManager.getInstance().updateServer("EagleCServer", eagle.baseUrl());
            assertSame("App installs the crash handler", CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());

            Thread worker = new Thread(() -> { throw new IllegalStateException("worker boom"); }, "worker");
            worker.start();
            worker.join();
            waitFor("the crash zip is written", () -> CrashHandler.INSTANCE.crashZipPath != null);
            File zip = new File(CrashHandler.INSTANCE.crashZipPath);
            String crashLog = entries(zip, "crash-");
            assertTrue(crashLog, crashLog.contains("worker boom") && crashLog.contains(".log"));

            // the next start, consent given in the last run: it asks for CrashReportService, which runs as Android would run it
            DbCacheRestartTest.startAgreed();
            Intent started;
            do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (started != null && !CrashReportService.class.getName().equals(started.getComponent().getClassName()));
            assertNotNull("the start asks for the crash upload", started);
            Robolectric.buildService(CrashReportService.class, started).create().startCommand(0, 1);
            waitFor("the upload reaches the stand-in", () -> !eagle.uploads.isEmpty());
            EagleStandInServer.Received upload = eagle.uploads.get(0);
            assertEquals("/eaglec/uploadDumpFile", upload.path);
            assertEquals(zip.getName(), upload.headers.get("wind.filename"));
            assertEquals(CrashReportService.fileMd5(zipCopy(upload.body).getPath()), upload.headers.get("wind.md5"));
            assertEquals("the manifest's version", "1.0", upload.headers.get("wind.version"));
            assertNotNull(upload.headers.get("wind.terminaltype"));
        } finally {
            eagle.stop();
        }
    }

    private static File zipCopy(byte[] body) throws Exception {
        File f = File.createTempFile("upload", ".zip");
        java.nio.file.Files.write(f.toPath(), body);
        return f;
    }
}
