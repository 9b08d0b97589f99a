package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import app.helper.ActivityHelper;
import android.content.Intent;
import android.webkit.WebView;
import app.device.DeviceIds;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.db.CommDao;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.AuthData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.sky.SkyStandInServer;
import standin.sky.SkyTestLogin;

/** After a login against the Sky stand-in, the page asks for the user and its session headers. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeUserTest {

    private static Object js(WebView web, String object, String method, String... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(object);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        return target.getClass().getMethod(method, types).invoke(target, (Object[]) args);
    }

    @Test
    public void theLoggedInUserAndSessionAnswerThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = SkyTestLogin.login(app);
        try {
            AuthData auth = SkyProcessor.Holder.INSTANCE.getAuthData();
            String session = SkyProcessor.Holder.INSTANCE.getLoginKey();
            HomeActivity home = HomeTabsTest.openHome(app);
            assertTrue(home.getIntent().getStringExtra("stock_commom_url").contains("&sessionId=" + auth.sessionId + "&"));
            WebView web = home.homeFragment.getWebView();

            assertEquals(String.valueOf(auth.UserID), js(web, "wdobject", "getuserid"));
            assertEquals(auth.sessionId, js(web, "wdobject", "getsessionid"));
            assertEquals(auth.sessionId, js(web, "windshell", "shellreq", "{\"operate\":\"getsessionid\"}"));
            js(web, "windshell", "shellreq", "{\"operate\":\"getinfo\",\"keys\":\"userid,sessionid,devicetoken\",\"callback\":\"gotIds\"}");
            Screen.idle();
            assertEquals("javascript:gotIds(\"" + auth.UserID + "\",\"" + auth.sessionId + "\",\"" + DeviceIds.getOrCreateDeviceId(app) + "\");", shadowOf(web).getLastLoadedUrl());
            JSONObject user = JSON.parseObject((String) js(web, "wdobject", "shell_Req", "{\"operate\":\"getuserinfo\"}"));
            assertEquals(String.valueOf(auth.UserID), user.getString("userid"));
            assertEquals("demo", user.getString("loginname"));

            JSONObject headers = JSON.parseObject((String) js(web, "ajaxHook", "getHttpsHeaders", "https://m.wind.com.cn/api/list"));
            assertEquals(session, headers.getString("windsessionid"));
            assertEquals(session, headers.getString("wind.sessionid"));
            assertEquals("{}", js(web, "ajaxHook", "getHttpsHeaders", "https://www.example.com/api/list"));
            assertFalse(session.isEmpty());
        } finally {
            server.stop();
        }
    }

    /** From the start: the page's relogin ends the session and logs in again with the saved account; no kick-out, no login screen. */
    @Test
    public void reloginEndsTheSessionAndLogsInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyStandInServer server = SkyTestLogin.start(app);
        try {
            HomeActivity home = (HomeActivity) LoginScreens.loginToHome(app);
            // the saved account that relogin reads; nothing in this repository writes these two keys
            CommDao.getInstance().updateKeyValue("_AutoLoginUserName", "demo");
            CommDao.getInstance().updateKeyValue("_AutoLoginPassword", "demo123");
            String session = SkyProcessor.Holder.INSTANCE.getLoginKey();
            js(home.homeFragment.getWebView(), "wdobject", "relogin");
            SkyTestLogin.idleUntil(() -> server.logins.get() == 2 && server.connectionCount() == 1, 10000);
            assertEquals("a second login reaches the server", 2, server.logins.get());
            assertEquals("on a new connection, the old one closed", 1, server.connectionCount());
            assertNotEquals(session, SkyProcessor.Holder.INSTANCE.getLoginKey());
            assertTrue(SkyProcessor.Holder.INSTANCE.loginController.loggedIn);
            assertNull("no login screen opens", shadowOf(app).getNextStartedActivity());
        } finally {
            SkyTestLogin.logout(server);
        }
    }
}
