package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.entry.agreement.AgreementConfigHandler;
import app.login.LoginHelper;
import app.login.privacy.AgreementUtils;
import com.selmetix.percent.enterprise.home.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.login.LoginStandIn;
import standin.sky.SkyTestLogin;

/** Privacy versions: the signature is reported after login; newer versions on the server make the next start ask again. */
public class LoginPrivacyTest extends LoginServerCase {
    @Test
    public void theSignatureIsReportedAndNewerVersionsAskForConsentAgain() throws Exception {
        LoginStandIn standIn = server.login;
        assertTrue(LoginScreens.loginToHome(app) instanceof HomeActivity);
        assertTrue("the privacy signature is reported after login",
                SkyTestLogin.idleUntil(() -> !standIn.signatures.isEmpty(), 10000));
        assertTrue(standIn.signatures.get(0), standIn.signatures.get(0).endsWith(":1:0.0.1"));

        // the query that each start sends (InitConfig): the server's 1.0.0 is newer than the agreed 0.0.1
        LoginHelper.INSTANCE.changeAgreementConfig(AgreementConfigHandler.INSTANCE);
        assertTrue(SkyTestLogin.idleUntil(() -> AgreementUtils.INSTANCE.isHasUpdate(), 10000));
        assertFalse(AgreementUtils.isAgreed(app));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screen.idle();
        assertNotNull("the next start asks again", Screen.dialog());
    }
}
