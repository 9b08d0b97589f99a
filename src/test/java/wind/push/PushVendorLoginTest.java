package wind.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.selmetix.percent.enterprise.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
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
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushLoginTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.selmetix.login.R.string.login_nw_agree)));
        SkyStandInServer server = SkyTestLogin.login(app);
        try {
            assertTrue(SkyTestLogin.idleUntil(() -> PushTokenUploadTest.uploaded(app) != null, 10000));
            RegiTokenInfo info = PushTokenUploadTest.uploaded(app);
            assertEquals(com.vivo.push.PushClient.getInstance(app).getRegId(), info.getRegiID());
            assertEquals(info.getRegiID(), server.push.lastToken());
            assertEquals(9, server.push.registrations.get(server.push.registrations.size() - 1).platform);
        } finally {
            server.stop();
        }
    }
}
