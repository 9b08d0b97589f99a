package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selmetix.db.CommDao;
import com.selmetix.db.DbCacheRestartTest;
import com.selmetix.sky.business.model.CategoryData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.category.cache.CategoryCache;
import standin.data.CategoryStandIn;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** A security-type lookup (as the JS bridge asks it) fills the category cache and the DB from the Sky stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTypeCategoryTest {
    private SkyStandInServer server;

    @After
    public void stop() {
        SkyTestLogin.logout(server);
    }

    @Test
    public void lookupFillsTheCategoryCacheFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DbCacheRestartTest.startAgreed();
        server = SkyTestLogin.login(app);

        // not cached yet: answered from the code's own rules while the query goes out
        assertEquals(1, SecurityTypeResolver.getSecurityType("600000.sh"));
        assertTrue("the category arrives", SkyTestLogin.idleUntil(() -> CategoryCache.getCategory("600000.SH") != null, 20000));
        CategoryData data = CategoryCache.getCategory("600000.SH");
        assertEquals("浦发银行", data.cName);
        assertEquals(1, SecurityTypeResolver.getSecurityType("600000.SH"));
        assertTrue("it is stored", SkyTestLogin.idleUntil(() -> CommDao.getInstance().queryCount(null, CategoryData.class) == 1, 20000));
        CategoryStandIn standIn = server.service(CategoryStandIn.class);
        assertEquals("600000.SH", standIn.asked.get(0));

        // a code the server does not know: the default category, type -99, kept in the cache only
        SecurityTypeResolver.getSecurityType("ZZ9.XX");
        assertTrue(SkyTestLogin.idleUntil(() -> CategoryCache.getCategory("ZZ9.XX") != null, 20000));
        assertEquals(-99, CategoryCache.getCategory("ZZ9.XX").type);
        assertEquals(1, CommDao.getInstance().queryCount(null, CategoryData.class));
    }
}
