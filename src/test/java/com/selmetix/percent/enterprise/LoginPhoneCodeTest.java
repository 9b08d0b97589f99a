package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import app.ids.ViewIds;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;

/**
 * Phone login: the password page switches to the phone page 100 ms after the press (LoginJumpAction),
 * short of the signature check's spin task; the passed captcha sends the SMS code, and the code logs in.
 */
public class LoginPhoneCodeTest extends LoginServerCase {
    @Test
    public void theSmsCodeLogsIn() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Activity login = LoginScreens.start(app);
        phonePage(login);
        ((EditText) login.findViewById(ViewIds.login_phone_account_edit)).setText("13800138000");
        ((CheckBox) login.findViewById(ViewIds.login_agreement_item_checkbox)).setChecked(true);
        View page = LoginDeviceCheckTest.screen(login, app.login.ui.PhoneLoginFragment.class);
        LoginDeviceCheckTest.sendCode(login, page);
        assertTrue("the server sends a code to the phone",
                SkyTestLogin.idleUntil(() -> server.login.codes.containsKey("13800138000"), 15000));
        View send = page.findViewById(ViewIds.login_phone_send_verifycode);
        assertTrue("the countdown holds the send button", SkyTestLogin.idleUntil(() -> !send.isEnabled(), 5000));
        ((EditText) page.findViewById(ViewIds.login_phone_verifycode)).setText(server.login.codes.get("13800138000"));
        page.findViewById(ViewIds.login_action).performClick();
        Activity home = LoginScreens.await(app, login);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertFalse("the code is used up", server.login.codes.containsKey("13800138000"));
    }

    /** Presses the phone login entry on the password page and lets the 100 ms of the switch pass. */
    static void phonePage(Activity login) {
        View entry = Screen.find(login.getWindow().getDecorView(), "手机验证码");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        Screen.idleFor(100);
    }
}
