package j.k.x.accountcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selmetix.db.DbCacheRestartTest;
import com.selmetix.sky.account.data.DataSecurityResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** After login AccountInit checks the whitelisted modules (2909/19562); the stand-in grants none. */
@RunWith(RobolectricTestRunner.class)
public class ModuleAccessCheckTest {
    private SkyStandInServer server;

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    @Test
    public void loginChecksTheRiskModuleAndCachesTheRefusal() throws Exception {
        DbCacheRestartTest.startAgreed();
        server = SkyTestLogin.login(RuntimeEnvironment.getApplication());
        // the checks are scheduled 100 ms apart on the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(SkyTestLogin.idleUntil(() -> ModuleAccessCache.INSTANCE.getResponseCache().get("risk") != null, 20000));
        DataSecurityResponse answer = ModuleAccessCache.INSTANCE.getResponseCache().get("risk");
        assertEquals(1, answer.retCode);
        assertFalse("no module rights", answer.getDetailInfo().IsAllowed);
    }
}
