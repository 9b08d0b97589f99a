package com.selmetix.cosmos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmetix.db.DbCacheRestartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback2.CosmosCallbackAdapter;
import app.callback2.DefenderState;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** The login hands Cosmos its address; with no Cosmos server its status listeners hear "disconnected" and the defender stays down. */
@RunWith(RobolectricTestRunner.class)
public class CosmosStatusTest {
    private SkyStandInServer server;

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    @Test
    public void loginConnectsCosmosAndReportsTheStatus() throws Exception {
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        CosmosApi.registerStatusListener(new CosmosCallbackAdapter() {
            @Override public void onSuccess(Integer status) { statuses.add(status); super.onSuccess(status); }
        });
        DbCacheRestartTest.startAgreed();
        server = SkyTestLogin.login(RuntimeEnvironment.getApplication());
        assertTrue(SkyTestLogin.idleUntil(() -> !statuses.isEmpty(), 20000));
        assertEquals(-1, (int) statuses.get(0));
        assertFalse(DefenderState.initialized);
    }
}
