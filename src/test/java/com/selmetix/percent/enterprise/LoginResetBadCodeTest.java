package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.ids.ViewIds;
import app.login.LoginStrings;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.sky.SkyTestLogin;

/**
 * Reset password: a wrong code shows the error and step one stays; the third wrong code in a row
 * freezes the verify button for 60 s. Each press comes more than 3 s (wall clock) after the last,
 * as DuplicateTapGuard drops quicker ones; the countdown's ticks (1 s each on the main looper's
 * clock) lie past the signature check's spin task and are not run.
 */
public class LoginResetBadCodeTest extends LoginServerCase {
    @Test
    public void aWrongCodeShowsTheErrorAndTheThirdFreezesTheButton() throws Exception {
        View step1 = LoginResetPasswordTest.sendCode(LoginScreens.start(app), server.login);
        String wrong = "000000".equals(server.login.codes.get("13800138000")) ? "111111" : "000000";
        String error = app.getString(LoginStrings.login_input_phone_or_verify_code_error);
        TextView button = step1.findViewById(ViewIds.login_action);
        for (int i = 0; i < 3; i++) {
            if (i > 0) Thread.sleep(3100);
            ShadowToast.reset();
            LoginResetPasswordTest.verify(step1, wrong);
            assertTrue(SkyTestLogin.idleUntil(() -> error.equals(LoginScreens.toast()), 15000));
            assertTrue("step one stays", step1.isShown());
            assertEquals("frozen after the third", i == 2, !button.isEnabled());
        }
        assertEquals(String.format(app.getString(LoginStrings.login_reset_one_freeze_format), 60), button.getText().toString());
    }
}
