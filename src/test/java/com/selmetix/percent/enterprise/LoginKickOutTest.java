package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.login.LoginStrings;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;

/**
 * The server's kick-out push, from a logged-in Home, opens the login screen with the kick-out dialog;
 * logging in again there is back on Home.
 * The session-expired dialog is blocked: the app asks about its session only every 5 minutes
 * (SessionUpdater, due at 300100 ms), past the signature check's spin task (300 ms).
 */
public class LoginKickOutTest extends LoginServerCase {
    @Test
    public void kickOutOpensTheLoginScreenWithItsDialogAndLoggingInAgainOpensHome() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // frames leave the main clock short of the spin task
        Activity home = LoginScreens.loginToHome(app);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertTrue("the kick-out push reaches the app", SkyTestLogin.idleUntil(() -> server.kickOut() > 0, 15000));
        Thread.sleep(500);
        Screen.idleFor(100); // ErrorCodeTask is due 100 ms after the push; idleFor checks it is short of the spin task
        Activity login = LoginScreens.await(app, home);
        assertTrue("the login screen opens, not " + login, login instanceof LoginBaseActivity);
        assertNotNull("with its dialog", Screen.dialog());
        assertEquals(Arrays.asList(app.getString(LoginStrings.login_dialog_title), app.getString(LoginStrings.login_kit),
                app.getString(LoginStrings.login_sure)), Screen.texts(Screen.top(login)));

        Screen.click(Screen.top(login), app.getString(LoginStrings.login_sure));
        Thread.sleep(3100); // the press guard (DuplicateTapGuard) drops a second press within 3 s of the wall clock
        LoginScreens.passwordLogin(login, "demo", "demo123");
        Activity again = LoginScreens.await(app, login);
        assertTrue("logging in again opens Home, not " + again + " (" + LoginScreens.toast() + ")", again instanceof HomeActivity);
        assertEquals(2, server.logins.get());
    }
}
