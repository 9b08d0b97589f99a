package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.router.ServiceProxyFactory;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.util.LiteCache;
import org.junit.Test;

/** Logout: the session and the auto-login cache go and the login screen shows. */
public class LoginLogoutTest extends LoginServerCase {
    @Test
    public void logoutGoesBackToLogin() throws Exception {
        Activity home = LoginScreens.loginToHome(app);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertNotNull(LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
        // what the H5 home's "hybrid_loginout" calls
        ServiceProxyFactory.Holder.instance.getActivityService().logout(0, 0);
        assertTrue(LoginScreens.await(app, home) instanceof LoginBaseActivity);
        assertNull(LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
    }

}
