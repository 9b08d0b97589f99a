package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.DialogFragment;
import com.selmetix.lib.web.NewWindowActivity;
import com.selmetix.lib.web.hybrid.HybridCommonInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The page's openSharedBox, sent through the web window's own bridge object "wdobject". */
@RunWith(RobolectricTestRunner.class)
public class ShareBoxTest {
    private static final String BOX = "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"https://example.org/a\",\"imgUrl\":\"\"}";

    private NewWindowActivity openPage() {
        NewWindowActivity activity = Robolectric.buildActivity(NewWindowActivity.class,
                new Intent().putExtra("url", "file:///android_asset/index.html")).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView web = activity.fragment.getWebView();
        ((HybridCommonInterface) shadowOf(web).getJavascriptInterface("wdobject")).openSharedBox(BOX);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private View dialogView(NewWindowActivity activity) {
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull(box);
        return box.getView();
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutWeChatToasts() {
        NewWindowActivity activity = openPage();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
    }

    @Test
    public void copyLinkPutsItOnClipboard() {
        installWeChat();
        NewWindowActivity activity = openPage();
        dialogView(activity).findViewById(app.ids.ViewIds.btn_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/a", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openInBrowserSendsView() {
        installWeChat();
        NewWindowActivity activity = openPage();
        dialogView(activity).findViewById(app.ids.ViewIds.btn_browser).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://example.org/a", sent.getDataString());
    }
}
