package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.login.LoginStrings;
import org.junit.Test;
import standin.sky.SkyTestLogin;

/** Reset password: a wrong code shows the error and step one stays. */
public class LoginResetBadCodeTest extends LoginServerCase {
    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        View step1 = LoginResetPasswordTest.sendCode(LoginScreens.start(app), server.login);
        LoginResetPasswordTest.verify(step1, "000000".equals(server.login.codes.get("13800138000")) ? "111111" : "000000");
        String error = app.getString(LoginStrings.login_input_phone_or_verify_code_error);
        assertTrue(SkyTestLogin.idleUntil(() -> error.equals(LoginScreens.toast()), 15000));
        assertTrue("step one stays", step1.isShown());
    }

}
