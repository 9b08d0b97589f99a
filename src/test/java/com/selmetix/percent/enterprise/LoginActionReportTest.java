package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.device.DeviceIds;
import app.useraction.task.FunctionIdRegistry;
import app.util2.ThreadHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.util.List;
import org.junit.Test;
import standin.sky.SkyTestLogin;
import standin.telemetry.UserActionStandIn;

/**
 * A password login reports its actions through login_function.json: FunctionDispatchTask looks up
 * each key there, the login listener (the app's LoginRouter) tracks the action as a user action,
 * and UserAction sends it with the next batch of ten (a count, not a timer) to the collector.
 */
public class LoginActionReportTest extends LoginServerCase {
    @Test
    public void aPasswordLoginReachesTheUserActionCollector() throws Exception {
        Activity login = LoginScreens.start(app);
        LoginScreens.passwordLogin(login, "demo", "demo123");
        assertTrue("Home opens", LoginScreens.await(app, login) instanceof HomeActivity);
        // the login's dispatch tasks have run on the loop thread and queued their actions
        shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();
        // the login's two actions and the eight pages a user opens next make a batch
        for (int i = 0; i < 8; i++) {
            FunctionIdRegistry.trackFunction("PAGE_OPEN", new SkyUserAction.ParamItem("page", "p" + i));
        }
        UserActionStandIn collector = server.service(UserActionStandIn.class);
        assertTrue("the account login is reported: " + collector.batches.size(),
                SkyTestLogin.idleUntil(() -> find(collector.actions(), "accountLogin") != null, 10000));
        List<UserActionStandIn.Action> actions = collector.actions();
        UserActionStandIn.Action loginAction = find(actions, "loginAction");
        assertTrue("the login action arrives: " + actions.size(), loginAction != null);
        assertEquals(DeviceIds.getOrCreateDeviceId(app), loginAction.params.get("deviceId"));
    }

    private static UserActionStandIn.Action find(List<UserActionStandIn.Action> actions, String name) {
        for (UserActionStandIn.Action a : actions) if (name.equals(a.action)) return a;
        return null;
    }
}
