package com.selmetix.log.log2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import app.globals.AppGlobals;
import app.log.cache.LogManager;
import app.log.cache.LogSession;
import app.util2.ThreadHelper;
import com.selmetix.log.log1.Logger;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Logger's lines land in today's W_RZ folder after the batch delay; folders of old days are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    /**
     * Moves the clock on and runs what the log thread has due. The main looper is left alone: on
     * this unsigned host NativeBridge's signature check has queued its endless spin there.
     */
    static void drainLogThread(Duration ahead) {
        shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();
        ShadowSystemClock.advanceBy(ahead);
        shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();
    }

    @Test
    public void aLogLineLandsInTodaysFileAndOldDaysGo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = (Application) AppGlobals.context.getApplicationContext();
        File top = WLog2.getLogTopDir(app);
        File oldDay = new File(top, "20200101");
        assertTrue(oldDay.mkdirs() && new File(oldDay, "net.d").createNewFile());
        WLog2.init(app, WLog2.LogLevel.M_INFO);

        Logger.log("telemetry", "first line");
        Logger.log("telemetry", "second line");
        drainLogThread(Duration.ofSeconds(11));

        File today = new File(top, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String text = new String(Files.readAllBytes(new File(today, "telemetry.d").toPath()));
        assertTrue(text, text.contains("first line") && text.contains("second line"));
        assertTrue(text, text.contains("日志行数=2"));
        assertFalse("a folder older than eight days is deleted", oldDay.exists());
    }

    @Test
    public void aSessionTimesOutAfterItsLastEntry() {
        LogSession session = LogManager.INSTANCE.createLog("page");
        session.addEntry("open");
        drainLogThread(Duration.ofSeconds(4));
        session.addEntry("load");
        drainLogThread(Duration.ofSeconds(4));
        assertFalse("6 s have not passed since the last entry", session.getFinished());
        drainLogThread(Duration.ofSeconds(3));
        assertTrue("flushed at the timeout", session.getFinished());
    }
}
