package com.selmetix.percent.enterprise;

import com.selmetix.percent.enterprise.home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import app.entry.agreement.SiteManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.ids.ViewIds;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home: the app's start unpacks the H5 bundle; Home shows its home tab, switches tabs, and asks twice before it ends. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** Opens Home as the login path does (HomeActivity.launch) and starts what it asked for. */
    static HomeActivity openHome(Application app) {
        HomeActivity.launch(app, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screen.idle();
        return home;
    }

    @Test
    public void homeShowsTheHomeTabOfTheBundleAndSwitchesTabs() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = openHome(app);
        String url = home.getIntent().getStringExtra("stock_commom_url");
        java.util.regex.Matcher parts = java.util.regex.Pattern
                .compile("file:(.*/files/h5/h5Code/h5/index\\.html)\\?lang=en&sessionId=[^&]*&site=main#/baifen/home").matcher(url);
        assertTrue(url, parts.matches());
        assertTrue("the start unpacked the bundle where the URL points", new File(parts.group(1)).isFile());
        WebView web = home.homeFragment.getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(home.homeFragment.isVisible());

        BottomNavigationView nav = home.findViewById(ViewIds.bottom_navigation);
        nav.setSelectedItemId(ViewIds.nav_mine);
        Screen.idle();
        assertTrue(home.mineFragment.isVisible());
        assertFalse(home.homeFragment.isVisible());
        assertTrue(shadowOf(home.mineFragment.getWebView()).getLastLoadedUrl().endsWith("#/baifen/mine"));

        home.onBackPressed();
        Screen.idle();
        assertEquals(java.util.List.of(app.getString(com.selmetix.percententerprise.R.string.per_exit_app)),
                Screen.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(home.isFinishing());
        nav.setSelectedItemId(ViewIds.nav_home); // the first pick added the mine page; the next one calls it
        nav.setSelectedItemId(ViewIds.nav_mine);
        assertEquals("window.top.activeMineTabCallback()", shadowOf(home.mineFragment.getWebView()).getLastEvaluatedJavascript());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
