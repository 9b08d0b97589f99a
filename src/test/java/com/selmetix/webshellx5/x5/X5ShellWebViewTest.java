package com.selmetix.webshellx5.x5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.WindApp;
import app.sky2.ServerListManager;

@RunWith(RobolectricTestRunner.class)
public class X5ShellWebViewTest {
    private final List<String> withSession = new ArrayList<>();
    private X5ShellWebView webView;

    @Before
    public void setUp() {
        Utils.init(WindApp.getApplication());
        webView = new X5ShellWebView(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void loadUrl(String url, Map<String, String> headers) {
                withSession.add(url);
            }
        };
    }

    @After
    public void tearDown() {
        ServerListManager.getInstance().serverAddresses.remove(ServerListManager.amsWebHost);
    }

    @Test
    public void pagesOnEveryServerOfTheGroupGetTheSession() {
        ServerListManager.getInstance().serverAddresses.put(ServerListManager.amsWebHost, "a.example.com:443,b.example.com:443,c.example.com:443,d.example.com:443");
        for (String host : new String[]{"a", "b", "c", "d"}) {
            webView.loadUrl("https://" + host + ".example.com/ams/index.html");
        }
        assertTrue(withSession.toString(), withSession.size() == 4);
    }

    @Test
    public void telLinkWithNoDialerIsTakenWithoutCrashing() {
        shadowOf(WindApp.getApplication()).checkActivities(true);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
    }
}
