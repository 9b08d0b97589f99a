package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.entry.agreement.SiteManager;
import app.ids.HeaderWebFragment;
import app.ids.ViewIds;
import com.selmetix.event.WebMessage;
import com.selmetix.lib.web.MainHybridWebActivity;
import com.selmetix.lib.web.NewWindowActivity;
import com.selmetix.lib.web.third.ThirdUrlActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import messagechannel.subscribe.MessageBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hybrid shell around the pages: WebMessage events, a new window, the bfapp:// deep link. */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {

    private static Object wdobject(android.webkit.WebView web) {
        return shadowOf(web).getJavascriptInterface("wdobject");
    }

    @Test
    public void webMessagesOpenAHeaderPageAndReloadIt() {
        HomeActivity home = HomeTabsTest.openHome(RuntimeEnvironment.getApplication());
        Bundle args = new Bundle();
        args.putString("stock_commom_url", "https://example.com/news");
        args.putBoolean("has_fragment_head", true);
        args.putString("fragment_head_title", "News");
        MessageBus.getDefault().post(new WebMessage(1, args));
        Screen.idle();
        Fragment top = home.getSupportFragmentManager().findFragmentById(ViewIds.container);
        assertTrue(top instanceof HeaderWebFragment);
        assertEquals(View.GONE, home.bottomNavigation.getVisibility());
        assertTrue(Screen.texts(top.getView()).contains("News"));
        assertEquals("https://example.com/news", shadowOf(((HeaderWebFragment) top).webView).getLastLoadedUrl());

        MessageBus.getDefault().post(new WebMessage(3, new Bundle()));
        Screen.idle();
        assertEquals("javascript:window.location.reload()", shadowOf(((HeaderWebFragment) top).webView).getLastLoadedUrl());
    }

    @Test
    public void aPageOpensANewWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = HomeTabsTest.openHome(app);
        Object bridge = wdobject(home.homeFragment.getWebView());
        bridge.getClass().getMethod("openUrlByNativeWebview", String.class)
                .invoke(bridge, "{\"url\":\"https://example.com/report\",\"title\":\"Report\"}");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewWindowActivity.class.getName(), next.getComponent().getClassName());
        NewWindowActivity window = Robolectric.buildActivity(NewWindowActivity.class, next).setup().get();
        Screen.idle();
        assertTrue(Screen.texts(window.getWindow().getDecorView()).contains("Report"));
        assertEquals("https://example.com/report", shadowOf(window.fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void aNewWindowKeepsOnePageAfterRotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWindowActivity.class)
                .putExtra("url", "https://example.com/report").putExtra("title", "Report");
        ActivityController<NewWindowActivity> controller = Robolectric.buildActivity(NewWindowActivity.class, intent).setup();
        Screen.idle();
        controller.recreate();
        Screen.idle();
        long pages = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == ViewIds.container).count();
        assertEquals(1, pages);
    }

    @Test
    public void theDeepLinkOpensItsRouteInTheBundle() {
        String link = "bfapp://rimedata=" + Uri.encode("{\"operate\":\"pagejump\",\"data\":{\"type\":\"route\",\"url\":\"/baifen/workbench\"}}");
        Activity jump = Robolectric.buildActivity(WindOutJumpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Screen.idle();
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(MainHybridWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(jump.isFinishing());
        MainHybridWebActivity page = Robolectric.buildActivity(MainHybridWebActivity.class, next).setup().get();
        Screen.idle();
        app.ids.WebFragment shown = (app.ids.WebFragment) page.getSupportFragmentManager().findFragmentById(ViewIds.container);
        assertEquals(SiteManager.INSTANCE.buildH5Url() + "#/baifen/workbench", shadowOf(shown.webView).getLastLoadedUrl());
    }

    @Test
    public void anOutsidePageShowsItsTitleAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdUrlActivity.class)
                .putExtra("url", "https://example.com/terms").putExtra("title", "Terms");
        ThirdUrlActivity page = Robolectric.buildActivity(ThirdUrlActivity.class, intent).setup().get();
        Screen.idle();
        assertTrue(Screen.texts(page.titleBar).contains("Terms"));
        assertEquals("https://example.com/terms", shadowOf(page.webView).getLastLoadedUrl());
        page.titleBar.rightImg.performClick();
        assertTrue(page.isFinishing());
    }
}
