package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import app.login.privacy.AgreementUtils;
import app.login.request.LoginParams;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.util.LiteCache;
import java.util.UUID;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A new start (this JVM is a fresh process) with what the last run left on disk: consent given and the
 * password login's auto-login entry (its token, which the server still holds as a live session).
 * The start logs in with the token, without the login screen, and Home opens.
 */
public class LoginAutoLoginTest extends LoginServerCase {
    /** demo's user id at the stand-in. */
    static final int DEMO_ID = 10000 + Math.abs("demo".hashCode() % 10000);

    /** Leaves consent and a saved token login (as PasswordLoginAuthCallback saves it) on disk, then starts the app. */
    static Activity startWithSavedLogin(Application app, String token) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ZERO);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(AgreementUtils.INSTANCE.getAgreeKey(), AgreementUtils.CODE_DID_AGREE).commit();
        LoginParams saved = new LoginParams();
        saved.loginType = 5;
        saved.authToken = token;
        saved.authUserId = String.valueOf(DEMO_ID);
        saved.sessionId = token;
        LiteCache.saveCache("AUTO_LOGIN_INFO_KEY", LoginParams.toJson(saved));
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Screen.idle();
        assertFalse("consent is not asked again", Screen.dialog() instanceof app.login.privacy.AgreementDialog);
        Activity next = LoginScreens.await(app, splash);
        assertTrue("short of the spin task", SystemClock.uptimeMillis() < Screen.spinTime());
        return next;
    }

    @Test
    public void savedTokenLogsInAtStart() throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, DEMO_ID); // the last run's live session
        server.sessionState.put(token, 0);
        Activity home = startWithSavedLogin(app, token);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertEquals("one login", 1, server.logins.get());
        assertTrue("by token: the new token is saved as a token login",
                LiteCache.getCache("AUTO_LOGIN_INFO_KEY").contains("\"loginType\":3"));
    }
}
