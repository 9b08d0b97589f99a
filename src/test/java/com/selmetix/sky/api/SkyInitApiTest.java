package com.selmetix.sky.api;

import static org.junit.Assert.assertTrue;

import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sky2.ServerListManager;

@RunWith(RobolectricTestRunner.class)
public class SkyInitApiTest {
    @After
    public void tearDown() {
        ServerListManager.getInstance().activeAddresses.remove(ServerListManager.amsWebHost);
        SkyProcessor.Holder.INSTANCE.loginController.loggedIn = false;
        SkyProcessor.Holder.INSTANCE.loginController.session.authData = null;
    }

    @Test
    public void pagesOnEveryServerOfAGroupGetTheSession() {
        SkyProcessor.Holder.INSTANCE.loginController.loggedIn = true;
        SkyProcessor.Holder.INSTANCE.loginController.session.authData = new AuthData();
        ServerListManager.getInstance().activeAddresses.put(ServerListManager.amsWebHost, "a.example.com:443,b.example.com:443");
        assertTrue(SkyInitApi.INSTANCE.shouldAddSession("https://b.example.com/ams/index.html"));
    }
}
