package com.selmetix.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.agreement.ui.LogoutTask;
import app.qr.request.QrRequester;
import app.qr.symbol.SymbolData;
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
        qr = server.service(QrStandIn.class);
        qr.showCode("pc-guid-2");
        userId = SkyProcessor.Holder.INSTANCE.getAuthData().UserID;
    }

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    /** A type-2 code of the given user at the given time, carrying this login's session. */
    private String code(int codeUser, int time) {
        return "{\"typeid\":2,\"guid\":\"pc-guid-2\",\"version\":1,\"time\":" + time + ",\"sessionid\":\""
                + SkyProcessor.Holder.INSTANCE.getAuthData().sessionId + "\",\"userid\":" + codeUser + "}";
    }

    /** Opens the screen for a type-2 code of the given user. */
    private QRAuthLoginConfirmActivity open(int codeUser) {
        QrRequester.getInstance().qrModel = JSON.parseObject(code(codeUser, 100), QRmodel.class);
        return Robolectric.buildActivity(QRAuthLoginConfirmActivity.class, new Intent()).setup().get();
    }

    /** The scanner sees two frames of this user's rotating type-2 code, 10 s apart, and opens the screen. */
    private QRAuthLoginConfirmActivity scanTwice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NewScanActivity scanner = Robolectric.buildActivity(NewScanActivity.class, ScanQrTest.scanCommand()).setup().get();
        for (int time : new int[] {100, 110}) {
            SymbolData frame = new SymbolData();
            frame.data = code(userId, time);
            scanner.handleScanResult(frame);
        }
        Intent next;
        do next = shadowOf(app).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(QRAuthLoginConfirmActivity.class.getName()));
        assertNotNull("the scanner opens the confirm screen", next);
        return Robolectric.buildActivity(QRAuthLoginConfirmActivity.class, next).setup().get();
    }

    private QRAuthLoginConfirmActivity openVerified() {
        QRAuthLoginConfirmActivity screen = scanTwice();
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
