package shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.WindApp;

/** Links the page taps, on a device with no app for them (a tablet without dialer or messages). */
@RunWith(RobolectricTestRunner.class)
public class ShellWebViewTest {
    private ShellWebView webView;

    @Before
    public void setUp() {
        Utils.init(WindApp.getApplication());
        shadowOf(WindApp.getApplication()).checkActivities(true);
        webView = new ShellWebView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void telLinkWithNoDialerIsTakenWithoutCrashing() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
    }

    @Test
    public void smsLinkWithNoMessagesAppIsTakenWithoutCrashing() {
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sms:10086?body=hi"));
    }
}
