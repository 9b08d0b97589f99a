package com.selmetix.qr;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import app.qr.request.QrRequester;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.qr.QrStandIn;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** A scanned login QR: the confirm screen asks the room tag, forwards the scan, then confirm or cancel. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginConfirmTest {
    private SkyStandInServer server;
    private QrStandIn qr;

    @Before
    public void loggedInWithACodeShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = SkyTestLogin.login(app);
        qr = server.service(QrStandIn.class);
        qr.showCode("pc-guid-1");
        // What NewScanActivity leaves for the confirm screen after reading a type-1 code.
        QrRequester requester = QrRequester.getInstance();
        requester.qrModel = com.alibaba.fastjson.JSON.parseObject(
                "{\"typeid\":1,\"version\":2,\"pctag\":3,\"guid\":\"pc-guid-1\",\"time\":100}", com.selmetix.qr.model.QRmodel.class);
        requester.opCode = requester.qrModel.getPctag();
        requester.account = requester.qrModel.getGuid();
    }

    @After
    public void stop() {
        server.stop();
    }

    private QRLoginConfirmActivity openConfirm() {
        QRLoginConfirmActivity screen = Robolectric.buildActivity(QRLoginConfirmActivity.class, new Intent()).setup().get();
        SkyTestLogin.idleUntil(() -> "forwarded".equals(qr.codes.get("pc-guid-1")), 10000);
        assertEquals("forwarded", qr.codes.get("pc-guid-1"));
        return screen;
    }

    @Test
    public void confirmReachesServer() {
        QRLoginConfirmActivity screen = openConfirm();
        screen.findViewById(app.res2.ResourceIds.confirm_button_id).performClick();
        SkyTestLogin.idleUntil(() -> qr.codes.get("pc-guid-1").startsWith("confirmed"), 10000);
        assertEquals(true, qr.codes.get("pc-guid-1").startsWith("confirmed"));
    }

    @Test
    public void cancelReachesServerAndCloses() {
        QRLoginConfirmActivity screen = openConfirm();
        screen.findViewById(app.res2.ResourceIds.cancel_button_id).performClick();
        SkyTestLogin.idleUntil(screen::isFinishing, 10000);
        assertEquals(true, qr.codes.get("pc-guid-1").startsWith("cancelled"));
        assertEquals(true, screen.isFinishing());
    }
}
