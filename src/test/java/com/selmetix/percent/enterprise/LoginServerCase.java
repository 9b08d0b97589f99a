package com.selmetix.percent.enterprise;

import android.app.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** A login test against the Sky stand-in, set as the app's Sky site before the app's first screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginServerCase {
    protected Application app;
    protected SkyStandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SkyTestLogin.start(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
