package app.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import app.sky2.ServerListManager;
import app.util2.ThreadHelper;
import com.selmetix.percent.enterprise.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.eagle.EagleStandInServer;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/**
 * A login (LoggerLoginPlugin, ISkyLogger.postRecordAfterLogin) asks the common server for the
 * internet IP, and the answer queues LoginInfoTask on the log thread. The task is due 800 ms
 * later on the clock that the main looper shares: running it would move that clock past the
 * signature check's spin task, so the test stops at the queued task.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    static LoginInfoTask queuedTask() {
        Message m = ReflectionHelpers.getField(ThreadHelper.getLoopHandler().getLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof LoginInfoTask) return (LoginInfoTask) m.getCallback();
        }
        return null;
    }

    @Test
    public void aLoginLooksUpTheIpAndQueuesTheLoginInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EagleEventTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.selmetix.login.R.string.login_nw_agree)));
        EagleStandInServer eagle = EagleStandInServer.start();
        SkyStandInServer server = null;
        try {
            server = SkyTestLogin.start(app); // the test site, set before the server list: a site switch clears that list
            // the server list that a login hands over names the common server
            ServerListManager.getInstance().updateServer("CommonServer", eagle.baseUrl());
            assertTrue(SkyTestLogin.login("demo", "demo123").getLoggedIn());
            assertTrue("the login asks for the IP", SkyTestLogin.idleUntil(() -> queuedTask() != null, 10000));
            EagleStandInServer.Received lookup = eagle.ipLookups.get(0);
            assertEquals("/wcommserv/getInternetIP", lookup.path);
            assertTrue(lookup.query, lookup.query.startsWith("token="));
            LoginInfoTask task = queuedTask();
            assertNotNull(task);
            assertEquals("the stand-in's answer", "127.0.0.1", task.ip);
            assertEquals("demo", task.account);
        } finally {
            SkyTestLogin.logout(server);
            eagle.stop();
        }
    }
}
