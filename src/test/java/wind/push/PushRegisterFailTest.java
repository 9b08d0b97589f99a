package wind.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.xiaomi.mipush.sdk.MiPushClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** A failed vendor register result (no app key) reaches the receiver but uploads no token. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterFailTest {

    @Test
    public void aFailedRegisterUploadsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = SkyTestLogin.login(app);
        try {
            MiPushClient.registerPush(app, PushInit.getConfig().getDeviceInfo().getLabel(), "");
            SkyTestLogin.idleUntil(() -> false, 2000);
            assertTrue(server.push.registrations.isEmpty());
            assertNull(PushTokenUploadTest.uploaded(app));
        } finally {
            server.stop();
        }
    }
}
