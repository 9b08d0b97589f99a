package wind.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.selmetix.percent.enterprise.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/**
 * After a Sky login (app.entry.SkyLoginListener) the notification channels are made in their group.
 * The vendor this host passes for is Getui (the configured default), whose client id the app hands
 * to nobody, so no token goes to the server here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushLoginTest {

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Starts the app, agrees to the privacy statement, then logs in at the Sky stand-in. */
    static SkyStandInServer agreeAndLogin(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.selmetix.login.R.string.login_nw_agree)));
        return SkyTestLogin.login(app);
    }

    @Test
    public void loginMakesTheNotificationChannels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = agreeAndLogin(app);
        try {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            SkyTestLogin.idleUntil(() -> nm.getNotificationChannel("118846") != null, 5000);
            for (String id : new String[] {"118846", "118780", "118596"}) {
                NotificationChannel channel = nm.getNotificationChannel(id);
                assertNotNull(id, channel);
                assertEquals("ncg_id_wind", channel.getGroup());
            }
        } finally {
            server.stop();
        }
    }
}
