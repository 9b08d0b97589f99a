package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.util.LiteCache;
import org.junit.Test;

/** A new start whose saved token the server does not know: the login screen opens and the entry goes. */
public class LoginAutoLoginRefusedTest extends LoginServerCase {
    @Test
    public void unknownTokenOpensLogin() throws Exception {
        Activity next = LoginAutoLoginTest.startWithSavedLogin(app, "no-such-token");
        assertTrue("login opens, not " + next, next instanceof LoginBaseActivity);
        assertEquals(1, server.logins.get());
        assertNull(LiteCache.getCache("AUTO_LOGIN_INFO_KEY"));
    }
}
