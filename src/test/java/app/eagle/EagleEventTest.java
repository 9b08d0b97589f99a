package app.eagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.useraction.task.FunctionIdRegistry;
import app.util2.ThreadHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.percent.enterprise.SplashActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;
import standin.telemetry.UserActionStandIn;

/**
 * User actions go to the Sky stand-in in batches of ten (1010/850); EagleC times each Sky request
 * and caches it as an event, and when the app leaves the foreground the cached events join the
 * user-action queue, going out with the next batch.
 */
@RunWith(RobolectricTestRunner.class)
public class EagleEventTest {

    static void drainLoop() {
        shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();
    }

    /** Clicks the first view showing the text; false when none does. */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static void track(int from, int to) {
        for (int i = from; i < to; i++) {
            FunctionIdRegistry.trackFunction("PAGE_OPEN", new SkyUserAction.ParamItem("page", "p" + i));
        }
    }

    @Test
    public void userActionsAndCachedEventsReachTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // agreeing to the privacy policy starts the initializers (EagleInit among them)
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(com.selmetix.login.R.string.login_nw_agree)));
        SkyStandInServer server = SkyTestLogin.login(app);
        try {
            UserActionStandIn standIn = server.service(UserActionStandIn.class);
            track(0, 10);
            assertTrue("ten actions go out as one batch", SkyTestLogin.idleUntil(() -> standIn.batches.size() == 1, 10000));
            List<UserActionStandIn.Action> batch = standIn.batches.get(0);
            assertEquals(10, batch.size());
            assertEquals("PAGE_OPEN", batch.get(9).action);
            assertEquals("p9", batch.get(9).params.get("page"));
            assertEquals("android", batch.get(9).params.get("os"));

            UseLifecycleEvent events = EagleManager.getInstance().channel;
            SkyTestLogin.idleUntil(() -> { drainLoop(); return !events.cache.getPendingEvents().isEmpty(); }, 5000);
            assertFalse("the batch's Sky request is timed and cached", events.cache.getPendingEvents().isEmpty());
            assertTrue(events.cache.getPendingEvents().get(0).startsWith("key&@&MOBILE_SKY_INFO"));

            splash.pause().stop();
            drainLoop();
            assertTrue("leaving the foreground empties the event cache", events.cache.getPendingEvents().isEmpty());
            track(10, 19);
            assertTrue(SkyTestLogin.idleUntil(() -> standIn.batches.size() == 2, 10000));
            boolean posted = false;
            for (UserActionStandIn.Action a : standIn.batches.get(1)) {
                posted |= "EAGLEC".equals(a.action) && "MOBILE_SKY_INFO".equals(a.params.get("key"));
            }
            assertTrue("the cached event went out with the next batch", posted);
        } finally {
            server.stop();
        }
    }
}
