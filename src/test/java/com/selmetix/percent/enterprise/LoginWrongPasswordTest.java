package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.sky2.ErrorMessageIds;
import org.junit.Test;

/** A wrong password shows the server's text and the login screen stays. */
public class LoginWrongPasswordTest extends LoginServerCase {
    @Test
    public void aWrongPasswordShowsTheServersText() throws Exception {
        Activity login = LoginScreens.start(app);
        LoginScreens.passwordLogin(login, "demo", "wrong");
        for (int i = 0; i < 400 && LoginScreens.toast() == null; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        assertEquals(app.getString(ErrorMessageIds.account_password_error), LoginScreens.toast());
        assertEquals(login, LoginScreens.next(app, login));
        assertEquals(1, server.logins.get());
    }
}
