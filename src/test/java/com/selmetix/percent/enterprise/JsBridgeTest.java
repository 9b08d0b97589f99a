package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import app.device.DeviceIds;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.shell.ShellInit;
import com.selmetix.shell.zenlelio.ZenleLioJavascriptInterface;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's calls on Home's home tab, through the objects its WebView registered (wdobject,
 * windshell, ajaxHook) as the page would call them, and what goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Application app;
    private HomeActivity home;
    private WebView web;

    @Before
    public void openHome() {
        app = RuntimeEnvironment.getApplication();
        home = HomeTabsTest.openHome(app);
        web = home.homeFragment.getWebView();
    }

    /** Calls a method that the page can see on the object registered under the name. */
    private Object js(String object, String method, Object... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(object);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                Object result = m.invoke(target, args);
                Screen.idle();
                return result;
            }
        }
        throw new AssertionError(object + "." + method + " is not visible to the page");
    }

    /** The script that the last callback gave the page: the callback's name and its JSON text. */
    private String callback() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void deviceInfoAndStorageAnswerThePage() throws Exception {
        assertEquals(DeviceIds.getOrCreateDeviceId(app), js("wdobject", "getdevicetoken"));
        assertEquals(Build.BRAND, js("wdobject", "getphone"));
        assertEquals("black", js("wdobject", "getskin"));
        assertEquals("en", js("wdobject", "localLanguage"));
        assertEquals(1, js("wdobject", "isNetworkAvailable"));
        js("windshell", "shellreq", "{\"operate\":\"getinfo\",\"keys\":\"appversion,clienttype\",\"callback\":\"onInfo\"}");
        assertTrue(callback(), callback().startsWith("javascript:onInfo(\"S35\",\""));

        assertEquals(0, js("wdobject", "saveData", "home", "tab", "mine"));
        assertEquals("mine", js("wdobject", "getData", "home", "tab"));
        assertEquals("", js("wdobject", "getData", "workbench", "tab"));
    }

    @Test
    public void userInfoGivesThePagePlainValues() throws Exception {
        JSONObject info = JSON.parseObject((String) js("wdobject", "getinfo", "appversion,clienttype"));
        assertEquals("S35", info.getString("appversion"));
        assertFalse(info.toString(), info.getString("clienttype").startsWith("\""));
    }

    @Test
    public void aNullFieldBeforeTheDataObjectKeepsTheDataParameters() throws Exception {
        js("windshell", "shellreq", "{\"operate\":\"getinfo\",\"msg\":null,\"data\":{\"keys\":\"appversion,clienttype\",\"callback\":\"onInfo\"}}");
        assertTrue(callback(), callback().startsWith("javascript:onInfo(\"S35\",\""));
    }

    @Test
    public void pluginsFoundByServiceLoaderAnswerThePage() throws Exception {
        js("wdobject", "getNativeStatusHeight", "onHeight");
        assertTrue(callback().contains("(\"onHeight\",\"{\\\"msg\\\":\\\"\\\",\\\"code\\\":0,\\\"data\\\":{\\\"height\\\":0}}\")"));
        js("wdobject", "getAuthorizedPermissions", "onPermissions");
        assertTrue(callback().contains("(\"onPermissions\",'{\"msg\":\"\",\"code\":0,\"data\":[{\"name\":\"Notification\""));
        js("wdobject", "makePhoneCall", "95555", "onCall");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95555", dial.getDataString());
        assertTrue(callback(), callback().startsWith("javascript:onCall("));
    }

    @Test
    public void webBridgeDelegateActions() throws Exception {
        js("wdobject", "nativeToast", "Saved", 1);
        assertEquals(List.of("Saved"), Screen.texts(ShadowToast.getLatestToast().getView()));
        js("wdobject", "copyToPasteboard", "600000.SH");
        js("wdobject", "getBoard", "onBoard");
        assertTrue(callback().contains("(\"onBoard\",\"{\\\"msg\\\":\\\"\\\",\\\"code\\\":0,\\\"data\\\":\\\"600000.SH\\\"}\")"));
        js("wdobject", "disableScreenShot");
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        js("wdobject", "enableScreenShot");
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void aWhiteTitleBarGetsDarkStatusBarIcons() throws Exception {
        js("wdobject", "setTitleBGColor", "#FFFFFF");
        assertTrue((home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void sessionHeadersGoToTheUserAuthorizedHostOnly() throws Exception {
        ShellInit.getShellConfig().setEnableH5UrlWhitelist(true);
        ZenleLioJavascriptInterface.AUTHORIZATION_URLS = "[{\"urlInfo\":\"https://news.example.com/report\"}]";
        assertTrue(((String) js("ajaxHook", "getHttpsHeaders", "https://news.example.com/api")).contains("windsessionid"));
        assertEquals("{}", js("ajaxHook", "getHttpsHeaders", "https://example.com/api"));
    }

    @Test
    public void navigationClosesThePageAndAJumpWithNoHandlerOpensNothing() throws Exception {
        String answer = (String) js("windshell", "shellreq", "{\"operate\":\"pagejump\",\"data\":{\"functionid\":\"1001\"}}");
        assertEquals("{\"code\":0,\"msg\":\"\"}", answer);
        js("windshell", "pagejump", "{\"functionid\":\"1001\"}");
        assertNull("no jump factory handles function 1001", shadowOf(app).getNextStartedActivity());
        assertFalse(home.isFinishing());
        js("wdobject", "popvc");
        assertTrue(home.isFinishing());
    }
}
