package com.selmetix.shell;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.WindApp;

/** The page's own requests as the view's clients meet them. */
@RunWith(RobolectricTestRunner.class)
public class ShellWebViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        Utils.init(WindApp.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void fullscreenVideoShowsWhenTheViewWrapsItsActivity() {
        ShellWebView webView = new ShellWebView(new MutableContextWrapper(activity));
        View video = new View(activity);
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> { });
        assertSame(activity.getWindow().getDecorView(), video.getParent());
        shadowOf(webView).getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
    }

    @Test
    public void telLinkWithNoDialerIsTakenWithoutCrashing() {
        shadowOf(WindApp.getApplication()).checkActivities(true);
        ShellWebView webView = new ShellWebView(activity);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
    }

    @Test
    public void smsLinkWithNoMessagesAppIsTakenWithoutCrashing() {
        shadowOf(WindApp.getApplication()).checkActivities(true);
        ShellWebView webView = new ShellWebView(activity);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sms:10086?body=hi"));
    }
}
