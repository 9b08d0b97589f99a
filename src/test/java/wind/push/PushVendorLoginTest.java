package wind.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;
import wind.push.obj.RegiTokenInfo;

/**
 * On a vivo device the start after the agreement initialises vivo push; after a Sky login PushInit
 * picks vivo, turns it on, and the regId it answers goes to the server (1807/2105, platform 9) and
 * is marked uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PushVendorLoginTest {

    @Test
    public void loginRegistersWithVivoAndUploadsItsToken() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        Application app = RuntimeEnvironment.getApplication();
        loginUploadsTheVendorToken(app, 9, () -> com.vivo.push.PushClient.getInstance(app).getRegId());
    }

    /** Agrees and logs in; the vendor's token (as its SDK answers it) reaches the server under its platform. */
    static void loginUploadsTheVendorToken(Application app, int platform, Callable<String> vendorToken) throws Exception {
        SkyStandInServer server = PushLoginTest.agreeAndLogin(app);
        try {
            assertTrue(SkyTestLogin.idleUntil(() -> PushTokenUploadTest.uploaded(app) != null, 10000));
            RegiTokenInfo info = PushTokenUploadTest.uploaded(app);
            assertEquals(vendorToken.call(), info.getRegiID());
            assertEquals(info.getRegiID(), server.push.lastToken());
            assertEquals(platform, server.push.registrations.get(server.push.registrations.size() - 1).platform);
        } finally {
            server.stop();
        }
    }
}
