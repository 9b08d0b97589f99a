package wind.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;
import wind.push.obj.RegiTokenInfo;
import app.sky.util.JsonUtils;

/**
 * A vendor's register result reaches the app's receiver (MiPushReceiver, through XiaomiPushReceiver4Wind)
 * as the MiPush SDK delivers it, with the app's configured app id and key; after a Sky login its token
 * goes to the server (1807/2105) and is marked uploaded. The vendor this host passes for is Getui,
 * whose client id the app registers nothing to receive, so the register call is made here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenUploadTest {

    @Test
    public void registerResultUploadsTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = PushLoginTest.agreeAndLogin(app);
        try {
            MiPushClient.registerPush(app, PushInit.getConfig().getDeviceInfo().getLabel(), PushInit.getConfig().getDeviceInfo().getToken());
            assertTrue(SkyTestLogin.idleUntil(() -> uploaded(app) != null, 10000));
            RegiTokenInfo info = uploaded(app);
            assertEquals(info.getRegiID(), server.push.lastToken());
            assertEquals(6, server.push.registrations.get(server.push.registrations.size() - 1).platform);
        } finally {
            server.stop();
        }
    }

    static RegiTokenInfo uploaded(Application app) {
        String json = PreferenceManager.getDefaultSharedPreferences(app).getString("key_push_token_register_info", null);
        RegiTokenInfo info = json == null ? null : JsonUtils.fromJson(json, RegiTokenInfo.class);
        return info != null && info.isUploaded() ? info : null;
    }
}
