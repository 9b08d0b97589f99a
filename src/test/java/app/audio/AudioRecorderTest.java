package app.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmetix.db.DbCacheRestartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.base.WindApp;
import app.sky.util.JsonUtils;

/** AudioRecognitionInit (a manifest initializer) hands out the recorder, which starts from an empty cache. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void startedAppHandsOutARecorderOverAnEmptiedCache() throws Exception {
        File dir = new File(JsonUtils.getFilesRoot(), "audio-record");
        File stale = new File(dir, "left-over.amr");
        assertTrue(dir.mkdirs() && stale.createNewFile());

        DbCacheRestartTest.startAgreed();
        AudioComponent component = WindApp.getService(AudioComponent.class);
        assertTrue(component instanceof AudioRecorder);
        assertFalse("the last session's recording is gone", stale.exists());
        // a recording ended before it started (shorter than a second) gives no file
        assertNull(((AudioRecorder) component).getMRecognition().endRecord(null));
    }
}
