package com.selmetix.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keep-alive service: its checker runs until the exit broadcast arrives, then it stops itself. */
@RunWith(RobolectricTestRunner.class)
public class AliveCheckServiceTest {

    @Test
    public void exitBroadcastStopsTheAliveChecker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IwindCheckAliveService service = Robolectric.buildService(IwindCheckAliveService.class).create().get();
        assertEquals("wind.iwind.activity.action.IWindNotificationService", CheckAliveService.notificationServiceName);
        assertEquals(1, CheckAliveService.notificationMode);

        app.sendBroadcast(new Intent("android.wind.action.SERVICE_ALIVE_EXIT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.aliveState);

        long until = System.currentTimeMillis() + 10000;
        while (CheckAliveService.running && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertFalse("the checker thread ended", CheckAliveService.running);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shadowOf(service).isStoppedBySelf());
    }
}
