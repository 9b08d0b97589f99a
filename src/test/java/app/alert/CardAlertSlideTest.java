package app.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.selmetix.util.globalalertmanager.CardAlertView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.resource.ViewIds;

import static org.robolectric.Shadows.shadowOf;

// A plain Application: under the manifest's App, the signature check's spin task (200 ms on the main
// clock after the first Activity) comes before the card's slide, which needs the clock to move.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardAlertSlideTest {

    @Test
    public void cardAlertShowsAtTopAndSlidesAwayAtDeadline() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Without App, the app's logger set-up (TagLogger.init) does not run; XLog must be up.
        XLog.init(LogLevel.ALL);
        // First access registers the manager's activity callbacks, as any caller's would.
        GlobalAlertManager manager = GlobalAlertManager.INSTANCE;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CardAlertView card = activity.getWindow().getDecorView().findViewById(ViewIds.card_alert_layout);
        assertNotNull("resumed window carries a card", card);
        assertSame(activity.getWindow().getDecorView(), card.getParent());
        assertEquals(View.GONE, card.getVisibility());

        long now = System.currentTimeMillis();
        manager.showMessage("会议即将开始", now, now + 2000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("会议即将开始", ((TextView) ((ViewGroup) card).getChildAt(0)).getText().toString());

        ViewGroup.MarginLayoutParams lp = card.getLayoutConfig();
        float offset = lp.height + lp.topMargin;
        // Slid in from above the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, card.getTranslationY(), 0.01f);

        // 300 ms before the deadline the card slides back above the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(-offset, card.getTranslationY(), 0.01f);

        // A second message before the first one's deadline stays until its own deadline.
        now = System.currentTimeMillis();
        manager.showMessage("第一条", now, now + 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        manager.showMessage("第二条", 0, now + 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0f, card.getTranslationY(), 0.01f);
    }
}
