package app.crash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the test thread is the main thread: CrashLooperTask's nested Looper.loop()
 * would hold it forever, so on this host the task returns at once and exceptions reach the test.
 */
@Implements(CrashLooperTask.class)
public class ShadowCrashLooperTask {
    @Implementation
    protected void run() {
    }
}
