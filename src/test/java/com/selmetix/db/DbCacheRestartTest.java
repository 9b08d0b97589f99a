package com.selmetix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.os.Looper;

import app.login.privacy.AgreementUtils;
import com.selmetix.auto.DbOpenHelperService;
import com.selmetix.percent.enterprise.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** The start (after an agreement) opens the database with the shipped schema; a cache value survives a restart. */
@RunWith(RobolectricTestRunner.class)
public class DbCacheRestartTest {

    /** Starts the app as a user who agreed before: the splash runs the deferred start-up. */
    public static void startAgreed() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(AgreementUtils.INSTANCE.getAgreeKey(), AgreementUtils.CODE_DID_AGREE).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cacheValueReadsBackAfterRestart() throws Exception {
        startAgreed();
        assertEquals(DbOpenHelperService.class, CommDao.helperClass);
        CommonCacheUtil.saveCache("quotes", Arrays.asList("600000.SH", "000001.SZ"));
        CommonCacheUtil.saveCache("quotes", Arrays.asList("600000.SH", "000001.SZ", "AAPL.O"));

        // restart: drop the helper and the DAO singleton, so a new helper opens the file again
        CommDao.getInstance().closeHelper();
        Field field = CommDao.class.getDeclaredField("baseDao");
        field.setAccessible(true);
        field.set(null, null);

        SQLiteDatabase db = CommDao.getInstance().getHelper().getReadableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("dbconfig", "commoncachemodel", "keyvalue", "categorydata")));
        assertEquals(22, db.getVersion());
        assertEquals(Arrays.asList("600000.SH", "000001.SZ", "AAPL.O"), CommonCacheUtil.getCacheList("quotes", String.class));
    }

    static class BaseRow { int age; String name; }
    static class ChildRow extends BaseRow { }

    /** A bean that declares no fields of its own is filled through the fields it inherits. */
    @Test
    public void inheritedFieldsAreSetOnFieldlessSubclass() {
        ChildRow row = (ChildRow) DBAssist.setAttrValue(new Object[]{"5", "Ann"}, ChildRow.class);
        assertEquals(5, row.age);
        assertEquals("Ann", row.name);
    }
}
