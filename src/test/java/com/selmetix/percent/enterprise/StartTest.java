package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the agreement dialog, agree opens the login screen, and the next start skips the dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch(Application app) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screen.idle();
        return splash;
    }

    @Test
    public void agreeingOpensLoginAndIsRememberedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Activity splash = launch(app);
        assertNotNull("the agreement dialog shows", Screen.dialog());
        String agree = app.getString(com.selmetix.login.R.string.login_nw_agree);
        assertTrue(Screen.click(Screen.top(splash), agree));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selmetix.login.ui.LoginBaseActivity", next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Screen.idle();
        assertTrue("the login screen opens with its layout",
                Screen.texts(login.getWindow().getDecorView()).contains("Log in"));

        launch(app);
        assertNull("an agreement given once is not asked for again", Screen.dialog());
    }
}
