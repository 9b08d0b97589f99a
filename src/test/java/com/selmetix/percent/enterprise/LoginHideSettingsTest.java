package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import app.ids.ViewIds;
import app.sky.login.site.SiteManager;
import com.selmetix.percent.enterprise.hidesettings.CustomHideSettingsActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hidden settings: ten taps on the login logo open them; the site switch changes the Sky site. */
@RunWith(RobolectricTestRunner.class)
public class LoginHideSettingsTest {

    @Test
    public void tenLogoTapsOpenTheHiddenSettingsAndTheSiteSwitchChangesTheSkySite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginScreens.start(app);
        for (int i = 0; i < 9; i++) login.findViewById(ViewIds.login_logo_icon).performClick();
        assertEquals("nine taps open nothing", login, LoginScreens.next(app, login));
        login.findViewById(ViewIds.login_logo_icon).performClick();
        Activity settings = LoginScreens.next(app, login);
        assertTrue(settings instanceof CustomHideSettingsActivity);
        List<String> texts = Screen.texts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("站点切换", "开发站", "测试站", "主站", "崩溃测试")));

        LoginScreens.tickRow(settings, "测试站");
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("sky_tag", -1));
        assertEquals(1, SiteManager.currentTag);
    }
}
