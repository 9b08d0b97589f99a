package app.share.util;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text fetch answers its handler, as the image fetch does, even when the fetch fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpFetchThreadTest {
    @Test
    public void failedTextFetchStillAnswers() {
        Handler handler = new Handler(Looper.getMainLooper());
        new HttpFetchThread(handler, "not a url", 1).run();
        assertTrue(handler.hasMessages(1));
    }
}
