package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.login.LoginStrings;
import app.router.ServiceProxyFactory;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.util.LiteCache;
import org.junit.Test;
import standin.sky.SkyTestLogin;

/** Logout: the session and the auto-login cache go, the login screen shows, and the next start asks for the login. */
public class LoginLogoutTest extends LoginServerCase {
    @Test
    public void logoutGoesBackToLoginAndTheNextStartAsksAgain() throws Exception {
        Activity home = LoginScreens.loginToHome(app);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertNotNull(LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
        // what the H5 home's "hybrid_loginout" calls
        ServiceProxyFactory.Holder.instance.getActivityService().logout(0, 0);
        assertTrue(LoginScreens.await(app, home) instanceof LoginBaseActivity);
        assertNull(LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
        assertTrue(LoginScreens.start(app) instanceof LoginBaseActivity);
        assertEquals(1, server.logins.get());
    }

}
