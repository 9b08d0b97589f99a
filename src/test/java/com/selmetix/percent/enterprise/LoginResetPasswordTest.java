package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import app.ids.ViewIds;
import app.login.LoginStrings;
import app.login.ui.PasswordLoginFragment;
import app.login.ui.ResetPwdStep1Fragment;
import app.login.ui.ResetPwdStep2Fragment;
import app.sky2.ServerListManager;
import com.selmetix.percent.enterprise.home.HomeActivity;
import org.junit.Test;
import standin.login.LoginStandIn;
import standin.sky.SkyTestLogin;

/**
 * Reset password: step one's account check, code and verify open step two; there the new password,
 * its strength check (the stand-in can check its form only: it comes encrypted under the makers'
 * public key) and the reset, then a login with the new password. Presses come more than 3 s apart
 * on the wall clock, as DuplicateTapGuard times them.
 */
public class LoginResetPasswordTest extends LoginServerCase {
    @Test
    public void theNewPasswordIsSetAndLogsIn() throws Exception {
        Activity login = LoginScreens.start(app);
        // the site's web host, where step two's strength check posts: the stand-in's
        ServerListManager.getInstance().updateServer(ServerListManager.wxHost, server.getSiteBaseUrl().replaceFirst("/$", ""));
        View step1 = sendCode(login, server.login);
        verify(step1, server.login.codes.get("13800138000"));
        View step2 = LoginDeviceCheckTest.screen(login, ResetPwdStep2Fragment.class);
        ((EditText) step2.findViewById(ViewIds.login_reset_pwd_new1)).setText("Fresh2026pw");
        ((EditText) step2.findViewById(ViewIds.login_reset_pwd_new2)).setText("Fresh2026pw");
        Thread.sleep(3100); // DuplicateTapGuard drops a press within 3 s (wall clock) of step one's
        step2.findViewById(ViewIds.login_action).performClick();
        String reset = app.getString(LoginStrings.login_reset_pwd_success);
        assertTrue("the password is reset", SkyTestLogin.idleUntil(() -> reset.equals(LoginScreens.toast()), 15000));

        LoginDeviceCheckTest.screen(login, PasswordLoginFragment.class);
        Thread.sleep(3100);
        LoginScreens.passwordLogin(login, "demo", "Fresh2026pw");
        Activity home = LoginScreens.await(app, login);
        assertTrue("the new password logs in to Home, not " + home + " (" + LoginScreens.toast() + ")", home instanceof HomeActivity);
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
