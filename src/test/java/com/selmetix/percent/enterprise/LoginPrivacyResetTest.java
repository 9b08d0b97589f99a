package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.entry.agreement.AgreementConfigHandler;
import app.ids.ViewIds;
import app.login.LoginHelper;
import app.login.privacy.AgreementDialog;
import app.login.privacy.AgreementUtils;
import app.login.privacy.PrivacyAgreementManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.sky.SkyTestLogin;

/**
 * The hidden settings' privacy reset: consent given to the server's current versions holds at the
 * next start; after the reset to 0.0.1 the next start asks again.
 */
public class LoginPrivacyResetTest extends LoginServerCase {

    /** What each start does (InitConfig): a new process holds no fetched versions and asks the server for them. */
    private void nextStartsQuery() {
        PrivacyAgreementManager.INSTANCE.setCachedConfigs(null);
        LoginHelper.INSTANCE.changeAgreementConfig(AgreementConfigHandler.INSTANCE);
        assertTrue(SkyTestLogin.idleUntil(() -> PrivacyAgreementManager.INSTANCE.getCachedConfigs() != null, 10000));
    }

    @Test
    public void theResetMakesTheNextStartAskAgain() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        nextStartsQuery(); // the server's versions (1.0.0) arrive while the dialog asks
        assertTrue(Screen.click(Screen.top(splash), app.getString(com.selmetix.login.R.string.login_nw_agree)));
        Activity login = LoginScreens.next(app, splash);
        nextStartsQuery();
        assertTrue("consent to the current versions holds", AgreementUtils.isAgreed(app));

        for (int i = 0; i < 10; i++) login.findViewById(ViewIds.login_logo_icon).performClick();
        Activity settings = LoginScreens.next(app, login);
        assertTrue(Screen.click(settings.getWindow().getDecorView(), "本地隐私协议版本重置为0.0.1"));
        nextStartsQuery();
        assertTrue(AgreementUtils.INSTANCE.isHasUpdate());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Screen.idle();
        assertTrue("the next start asks again", Screen.dialog() instanceof AgreementDialog);
    }
}
