package com.selmetix.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.agreement.ui.LogoutTask;
import app.qr.request.QrRequester;
import com.alibaba.fastjson.JSON;
import com.selmetix.qr.model.QRmodel;
import com.selmetix.sky.SkyProcessor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.qr.QrStandIn;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** A type-2 code: the user is compared, the PC session verified (1005/618), then action 4 forwarded. */
@RunWith(RobolectricTestRunner.class)
public class QrAuthConfirmTest {
    private SkyStandInServer server;
    private QrStandIn qr;
    private int userId;

    @Before
    public void loggedInWithACodeShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = SkyTestLogin.login(app);
        qr = (QrStandIn) server.services.stream().filter(s -> s instanceof QrStandIn).findFirst().get();
        qr.showCode("pc-guid-2");
        userId = SkyProcessor.Holder.INSTANCE.getAuthData().UserID;
    }

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    /** Opens the screen for a type-2 code of the given user, carrying this login's session. */
    private QRAuthLoginConfirmActivity open(int codeUser) {
        QrRequester.getInstance().qrModel = JSON.parseObject("{\"typeid\":2,\"guid\":\"pc-guid-2\",\"sessionid\":\""
                + SkyProcessor.Holder.INSTANCE.getAuthData().sessionId + "\",\"userid\":" + codeUser + "}", QRmodel.class);
        return Robolectric.buildActivity(QRAuthLoginConfirmActivity.class, new Intent()).setup().get();
    }

    private QRAuthLoginConfirmActivity openVerified() {
        QRAuthLoginConfirmActivity screen = open(userId);
        SkyTestLogin.idleUntil(() -> "verified".equals(qr.codes.get("pc-guid-2")), 10000);
        assertEquals("verified", qr.codes.get("pc-guid-2"));
        return screen;
    }

    @Test
    public void confirmSendsActionAndCloses() {
        QRAuthLoginConfirmActivity screen = openVerified();
        screen.findViewById(app.res2.ResourceIds.confirm_button_id).performClick();
        SkyTestLogin.idleUntil(screen::isFinishing, 10000);
        assertEquals("action 4 by " + userId, qr.codes.get("pc-guid-2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherUsersCodeShowsTheAccountError() {
        QRAuthLoginConfirmActivity screen = open(userId + 1);
        SkyTestLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(com.selmetix.percententerprise.R.string.scan_account_error_mes), message.getText().toString());
        assertEquals("shown", qr.codes.get("pc-guid-2"));
    }

    @Test
    public void actionAfterTheSessionEndedOpensTheFailScreen() {
        QRAuthLoginConfirmActivity screen = openVerified();
        LogoutTask.INSTANCE.run();
        screen.findViewById(app.res2.ResourceIds.confirm_button_id).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRLoginFailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        QRLoginFailActivity fail = Robolectric.buildActivity(QRLoginFailActivity.class, next).setup().get();
        TextView message = fail.findViewById(app.res2.ResourceIds.message_text_id);
        assertEquals(fail.getString(com.selmetix.percententerprise.R.string.failed_retry), message.getText().toString());
    }
}
