package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.login.LoginHelper;
import app.login.privacy.AgreementContentClickHandler;
import app.login.privacy.AgreementUtils;
import com.selmetix.login.agreement.ui.AgreementWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.share.ConsentStandIn;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/**
 * Logged in, agreed at the start, then the privacy page's withdraw: reported and the flag cleared.
 * The next start asks again. (The exit that ExitAppTask runs 2 s later is left out: it lies past the spin task.)
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentWithdrawTest {

    @Test
    public void withdrawReportsAndClearsTheFlag() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ZERO); // the clock stays low for the next start
        Application ctx = RuntimeEnvironment.getApplication();
        SkyStandInServer server = SkyTestLogin.login(ctx);
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screen.idle();
        assertTrue(Screen.click(Screen.top(splash), ctx.getString(com.selmetix.login.R.string.login_nw_agree)));
        shadowOf(ctx).getNextStartedActivity();
        try {
            ConsentStandIn consent = server.service(ConsentStandIn.class);
            // The app's LoginRouter opens agreement links in its web window; without a login
            // listener the link opens AgreementWebViewActivity, the page with the withdraw button.
            LoginHelper.loginListener = null;
            new AgreementContentClickHandler(new TextView(splash)).accept(LoginHelper.agreementConfig.getUserPrivacyMata());
            Intent open = shadowOf(ctx).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(AgreementWebViewActivity.class, open).setup().get();
            assertTrue(AgreementUtils.isAgreed(ctx));

            assertTrue(Screen.click(page.getWindow().getDecorView(), "撤回同意并退出APP"));
            assertTrue(Screen.click(Screen.top(page), "撤回并退出"));

            assertFalse("the next start asks again", AgreementUtils.isAgreed(ctx));
            assertTrue(SkyTestLogin.idleUntil(() -> !consent.revoked.isEmpty(), 10000));
            Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            Screen.idle();
            assertTrue("the next start asks again", Screen.dialog() instanceof app.login.privacy.AgreementDialog);
            assertTrue("short of the spin task", android.os.SystemClock.uptimeMillis() < Screen.spinTime());
        } finally {
            server.stop();
        }
    }
}
