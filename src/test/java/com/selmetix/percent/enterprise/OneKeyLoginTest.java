package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import com.geetest.onelogin.OneLoginHelper;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.sky.SkyTestLogin;

/** One-key login: with a ready SIM the login page registers OneLogin; the one-key page hands its token to the Sky stand-in, which logs in its line's account and Home opens. */
public class OneKeyLoginTest extends LoginServerCase {
    @Test
    public void oneKeyLoginOpensHome() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        Activity first = LoginScreens.start(app);
        assertTrue(first instanceof LoginBaseActivity);
        assertTrue("the SDK fetched its token", SkyTestLogin.idleUntil(() -> OneLoginHelper.with().isPreGetTokenResultValidate(), 5000));

        Intent oneKey = new Intent(app, LoginBaseActivity.class).putExtra("fragmentType", 2);
        Activity login = Robolectric.buildActivity(LoginBaseActivity.class, oneKey).setup().get();
        Activity home = LoginScreens.await(app, login);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertEquals(1, server.logins.get());
    }
}
