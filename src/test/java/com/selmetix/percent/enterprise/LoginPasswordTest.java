package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.ids.ViewIds;
import app.login.request.LoginRepository;
import app.login3.AuthCallback;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.util.LiteCache;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** Account and password login from the login screen against the Sky stand-in opens Home; the next start logs in by itself. */
public class LoginPasswordTest extends LoginServerCase {
    @Test
    public void passwordLoginOpensHomeAndTheNextStartLogsInByItself() throws Exception {
        Activity login = LoginScreens.start(app);
        assertTrue(login instanceof LoginBaseActivity);
        LoginScreens.passwordLogin(login, "demo", "demo123");
        assertEquals("the password reads as stars to accessibility", "*******",
                login.findViewById(ViewIds.login_pwd_pwd).createAccessibilityNodeInfo().getText().toString());
        Activity home = LoginScreens.await(app, login);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertEquals("demo", LiteCache.getCache("login_account"));

        assertNotNull("the login is kept for the next start", LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
        Activity next = LoginScreens.await(app, LoginScreens.start(app));
        assertTrue("the next start opens Home by itself: " + next, next instanceof HomeActivity);
    }

    @Test
    public void aLoginWithNoAuthDataIsOnlyAFailure() {
        List<String> heard = new ArrayList<>();
        new LoginRepository.PasswordLoginAuthCallback(new AuthCallback() {
            @Override public void onAuthResult(AuthData data) { heard.add("result " + data); }
            @Override public void onFailure(int code) { heard.add("failure " + code); }
        }, Collections.emptyMap(), "demo", "md5").onAuthResult(null);
        assertEquals(Collections.singletonList("failure -1"), heard);
    }
}
