package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import app.ids.ViewIds;
import app.login.LoginStrings;
import app.login.ui.ResetPwdStep1Fragment;
import app.login.ui.ResetPwdStep2Fragment;
import org.junit.Test;
import standin.login.LoginStandIn;
import standin.sky.SkyTestLogin;

/**
 * Reset password, step one: the account check, the code to the phone and its verify open step two.
 * Step two's submit is blocked: its press guard (DuplicateTapGuard, 3 s) needs the main clock 3 s past
 * step one's press, beyond the signature check's spin task.
 */
public class LoginResetPasswordTest extends LoginServerCase {
    @Test
    public void theVerifiedCodeOpensTheNewPasswordStep() throws Exception {
        Activity login = LoginScreens.start(app);
        View step1 = sendCode(login, server.login);
        verify(step1, server.login.codes.get("13800138000"));
        View step2 = LoginDeviceCheckTest.screen(login, ResetPwdStep2Fragment.class);
        assertTrue(step2.findViewById(ViewIds.login_reset_pwd_new1).isShown());
    }

    /** From the login screen's forgotten-password link: the phone, send code, the captcha; the server issues a code and the page says so. */
    static View sendCode(Activity login, LoginStandIn standIn) throws Exception {
        ((EditText) login.findViewById(ViewIds.login_pwd_account)).setText("demo");
        login.findViewById(ViewIds.login_pwd_forget).performClick();
        View step1 = LoginDeviceCheckTest.screen(login, ResetPwdStep1Fragment.class);
        EditText phone = step1.findViewById(ViewIds.login_phone_account_edit);
        if (phone.isEnabled()) phone.setText("13800138000");
        LoginDeviceCheckTest.sendCode(login, step1);
        assertTrue("the server sends a code to the phone",
                SkyTestLogin.idleUntil(() -> standIn.codes.containsKey("13800138000"), 15000));
        String sent = login.getString(LoginStrings.login_send_verifycode_success);
        assertTrue("the page says the code is sent", SkyTestLogin.idleUntil(() -> sent.equals(LoginScreens.toast()), 15000));
        return step1;
    }

    static void verify(View step1, String code) {
        ((EditText) step1.findViewById(ViewIds.login_phone_verifycode)).setText(code);
        step1.findViewById(ViewIds.login_action).performClick();
        Screen.idle();
    }
}
