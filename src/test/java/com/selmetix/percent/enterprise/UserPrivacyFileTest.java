package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import app.ids.ArrayRes;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page asks for the user's personal information file: SettingsPlugin writes UserInfoViewModel's CSV and says where. */
@RunWith(RobolectricTestRunner.class)
public class UserPrivacyFileTest {

    @Test
    public void downUserPrivacyFileWritesTheCsvWhereTheToastSays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = HomeTabsTest.openHome(app);
        Object wdobject = shadowOf(home.homeFragment.getWebView()).getJavascriptInterface("wdobject");
        wdobject.getClass().getMethod("downUserPrivacyFile").invoke(wdobject);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        assertNotNull("the page is told where the file went", ShadowToast.getLatestToast());
        String saved = ShadowToast.getTextOfLatestToast();
        String prefix = app.getString(com.selmetix.percententerprise.R.string.user_info_download_success);
        assertTrue(saved, saved.startsWith(prefix) && saved.endsWith("/Download/AcmeUserInfo/"));
        File[] files = new File(saved.substring(prefix.length())).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("Acme Personal Information-\\d{14}\\.csv"));

        byte[] bytes = Files.readAllBytes(files[0].toPath());
        assertEquals("the file starts with the UTF-8 BOM", (byte) 0xEF, bytes[0]);
        List<String> rows = List.of(new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8).split("\n"));
        assertEquals("Information,Usage,Collected information", rows.get(0));
        Resources res = app.getResources();
        String[] names = res.getStringArray(ArrayRes.array_user_info_name);
        String[] usages = res.getStringArray(ArrayRes.array_user_info_usage);
        assertEquals(names.length + 1, rows.size());
        for (int i = 0; i < names.length; i++) {
            assertTrue(rows.get(i + 1), rows.get(i + 1).startsWith(names[i] + "," + usages[i] + ","));
        }
    }
}
