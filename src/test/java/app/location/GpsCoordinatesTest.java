package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.selmetix.lib.web.HybridWebView;
import com.selmetix.lib.web.hybrid.HybridCommonInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.WindApp;
import app.util2.ThreadHelper;
import app.web.task.WebBridgeDelegate;

/** get_gps_coordinates as a page asks it: the page's wdobject interface, the bridge, the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class GpsCoordinatesTest {
    private FragmentActivity activity;
    private HybridWebView webView;
    private HybridCommonInterface page;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // the Application the app's code holds (WindApp keeps the first one of the process)
        Application app = WindApp.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        webView = new HybridWebView(activity);
        activity.setContentView(webView);
        // as WebFragment.onWebViewReady joins the page's bridge to the plug-ins
        new WebBridgeDelegate(activity, webView).register(webView.getReactHandler().getExecutors());
        page = (HybridCommonInterface) shadowOf(webView).getJavascriptInterface("wdobject");
    }

    private JSONObject answer(String callbackId) {
        for (int i = 0; i < 5; i++) {
            shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull("the page got an answer", url);
        assertTrue(url, url.startsWith("javascript:") && url.contains(callbackId));
        // the callback's one argument is the answer's JSON text, as a string literal
        return JSON.parseObject((String) JSON.parse(url.substring(url.indexOf("\"" + callbackId + "\",") + callbackId.length() + 3, url.length() - 1).replace("%25", "%")));
    }

    @Test
    public void getGpsCoordinatesAnswersWithTheDeviceLocation() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        page.getGPSCoordinates("gpsCallback");
        shadowOf(ThreadHelper.getLoopHandler().getLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);

        JSONObject answer = answer("gpsCallback");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals(39.9087, answer.getJSONObject("data").getDoubleValue("latitude"), 1e-6);
        assertEquals(116.3975, answer.getJSONObject("data").getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void getGpsCoordinatesWithLocationOffAnswersAnError() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        page.getGPSCoordinates("gpsOff");

        JSONObject answer = answer("gpsOff");
        assertEquals(answer.toString(), -2, answer.getIntValue("code"));
        assertEquals("没有打开位置定位开关", answer.getString("msg"));
    }
}
