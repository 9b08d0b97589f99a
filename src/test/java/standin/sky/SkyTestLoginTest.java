package standin.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.module.account.login.state.AuthState;
import app.login.request.LoginRepository;
import com.selmetix.sky.SkyProcessor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Connect, negotiate and log in through the app's login path against the Sky stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkyTestLoginTest {

    @Test
    public void loginOpensASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = SkyTestLogin.login(app);
        try {
            SkyProcessor processor = SkyProcessor.Holder.INSTANCE;
            assertTrue(processor.isSessionOpen());
            assertEquals(1, server.logins.get());
            assertFalse(processor.getLoginKey().isEmpty());
            assertEquals("demo", processor.getLoginName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongPasswordGivesTheAppsError() throws Exception {
        SkyStandInServer server = SkyTestLogin.start(RuntimeEnvironment.getApplication());
        try {
            AuthState state = SkyTestLogin.login("demo", "wrong");
            assertFalse(state.getLoggedIn());
            assertEquals(SkyStandInServer.LOGIN_BAD_PASSWORD, state.getAttemptCount());
            assertFalse("a password login's code 1 has the app's message",
                    LoginRepository.INSTANCE.getLoginErrorMessage(5, state.getAttemptCount()).isEmpty());
            assertFalse(SkyProcessor.Holder.INSTANCE.isSessionOpen());
        } finally {
            server.stop();
        }
    }
}
