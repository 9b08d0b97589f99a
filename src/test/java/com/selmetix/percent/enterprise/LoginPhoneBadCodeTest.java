package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import app.ids.ViewIds;
import app.login.res.LoginResIds;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;

/** Phone login with a code the server did not send: the server's wrong-code answer shows and no screen follows. */
public class LoginPhoneBadCodeTest extends LoginServerCase {
    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Activity login = LoginScreens.start(app);
        LoginPhoneCodeTest.phonePage(login);
        ((EditText) login.findViewById(ViewIds.login_phone_account_edit)).setText("13800138000");
        ((EditText) login.findViewById(ViewIds.login_phone_verifycode)).setText("000000");
        ((CheckBox) login.findViewById(ViewIds.login_agreement_item_checkbox)).setChecked(true);
        login.findViewById(ViewIds.login_action).performClick();
        String error = app.getString(LoginResIds.verifycode_error);
        SkyTestLogin.idleUntil(() -> error.equals(LoginScreens.toast()), 15000);
        assertEquals(error, LoginScreens.toast());
        assertNull(org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity());
    }
}
