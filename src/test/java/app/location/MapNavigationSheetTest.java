package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog;
import com.selmetix.lib.web.HybridWebView;
import com.selmetix.lib.web.hybrid.HybridCommonInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.web.task.WebBridgeDelegate;

/** GOTO_MAP_NAVIGATION as a page asks it (wdobject.gotoMap): the sheet lists the installed map app only. */
@RunWith(RobolectricTestRunner.class)
public class MapNavigationSheetTest {

    /** Installs the amap app and joins a page's bridge to the plug-ins, as WebFragment.onWebViewReady does. */
    private static HybridWebView pageWithAmapInstalled(AppCompatActivity activity) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        HybridWebView webView = new HybridWebView(activity);
        new WebBridgeDelegate(activity, webView).register(webView.getReactHandler().getExecutors());
        return webView;
    }

    @Test
    public void sheetListsInstalledAmapAndSendsItsNavigationIntent() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HybridWebView webView = pageWithAmapInstalled(activity);
        activity.setContentView(webView);
        ((HybridCommonInterface) shadowOf(webView).getJavascriptInterface("wdobject")).gotoMap(
                "{\"longitude\":116.39747,\"latitude\":39.90873,\"address\":\"天安门\",\"scale\":18,\"name\":\"T\"}", "navCallback");
        shadowOf(Looper.getMainLooper()).idle();

        RtcBottomSheetDialog sheet = (RtcBottomSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("导航");
        assertNotNull("the sheet shows", sheet);
        RecyclerView list = sheet.getDialog().findViewById(app.getResources().getIdentifier("dialog_bootoom_sheet_list", "id", app.getPackageName()));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        TextView amapRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(app.getResources().getIdentifier("item_name", "id", app.getPackageName()));
            rows.add(row.getText().toString());
            if ("高德地图".contentEquals(row.getText())) amapRow = row;
        }
        assertEquals("title and the one installed map app", 2, rows.size());
        assertEquals("导航", rows.get(0));
        assertNotNull(rows.toString(), amapRow);

        amapRow.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.autonavi.minimap", sent.getPackage());
        String uri = sent.getDataString();
        assertTrue(uri, uri.startsWith("androidamap://navi?") && uri.contains("lat=39.90873") && uri.contains("lon=116.39747"));
    }

    @Test
    public void goToGaudMapWithoutAddressStillNavigates() {
        Application app = RuntimeEnvironment.getApplication();
        HybridWebView webView = pageWithAmapInstalled(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        ((HybridCommonInterface) shadowOf(webView).getJavascriptInterface("wdobject")).goToGaudMap("{\"lon\":116.39747,\"lat\":39.90873}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the navigation app opens", sent);
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("androidamap://navi?"));
    }
}
