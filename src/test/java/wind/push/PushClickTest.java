package wind.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.debug.DebugFlags;
import com.selmetix.percent.enterprise.push.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A notification click, delivered as the MiPush SDK delivers it, reaches the app's MiPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void aClickReachesTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setClass(app, MiPushReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("m1", "Title", "Desc", "{\"MsgTag\":\"FUNCTION64:1\"}"))
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_KIND, PushMessageReceiver.KIND_CLICKED);
        DebugFlags.setDebug(true); // the app's debug log is all a click leaves in this build
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.contains("[XIAOMI message clicked ] title = Title, desc = Desc, content = {\"MsgTag\":\"FUNCTION64:1\"}")));
    }
}
