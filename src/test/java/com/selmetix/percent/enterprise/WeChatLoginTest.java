package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import app.ids.ViewIds;
import app.login.LoginStrings;
import app.login.ui.BindPhoneFragment;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import com.selmetix.percent.enterprise.wxapi.WXEntryActivity;
import com.selmetix.percent.enterprise.wxapi.WXEntryMessageTest;
import com.selmetix.share.platform.wechat.WeChatEventHandlerActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;
import standin.wechat.WeChatOAuthStandIn;

/**
 * WeChat login: WeChat answers the app's SendAuth through the SDK's channel; WXEntryActivity exchanges
 * the code at the OAuth stand-in and the unionId goes to the Sky stand-in's third-party login: a bound
 * unionId gets a token that logs in (Home), an unbound one (retCode 2) opens the bind-phone page, where
 * the phone's SMS code logs in and binds the unionId to the account (1381/18046).
 * WXEntryActivity's loading dialog spins for as long as the exchange takes; Robolectric moves the
 * main clock by its frame delay on every frame, so frames are run at zero delay here, which keeps the
 * clock where it is (short of NativeBridge's spin task).
 */
public class WeChatLoginTest extends LoginServerCase {
    /**
     * Starts the app with WeChat installed, opens the WeChat login page (which asks WeChat to
     * authorize) and hands WXEntryActivity WeChat's answer for the given WeChat user; true once done.
     */
    private boolean answerFromWeChat(WeChatOAuthStandIn oauth, String unionId, BooleanSupplier done) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WeChatEventHandlerActivity.oauthHost = oauth.baseUrl();
        LoginScreens.start(app);
        Intent weChatPage = new Intent(app, LoginBaseActivity.class).putExtra("fragmentType", 20);
        login = Robolectric.buildActivity(LoginBaseActivity.class, weChatPage).setup().get();
        Screen.idle();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = oauth.issueCode(unionId, "WeChat user");
        resp.state = WeChatEventHandlerActivity.Companion.getPendingState();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent fromWeChat = WXEntryMessageTest.fromWeChat(app, bundle, "weixin://sendresp");
        long clock = SystemClock.uptimeMillis();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        boolean result = SkyTestLogin.idleUntil(done, 10000);
        assertEquals("the main clock stayed short of the signature check's spin task", clock, SystemClock.uptimeMillis());
        return result;
    }

    private FragmentActivity login;

    @Test
    public void boundWeChatUserLogsIn() throws Exception {
        server.weChat.bound.put("union-demo", 1L);
        try (WeChatOAuthStandIn oauth = new WeChatOAuthStandIn()) {
            assertTrue("Home opens", answerFromWeChat(oauth, "union-demo", () -> {
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
            }));
            assertTrue("the token was used", server.weChat.tokens.isEmpty());
        }
    }

    @Test
    public void unboundWeChatUserBindsPhoneAndLogsIn() throws Exception {
        try (WeChatOAuthStandIn oauth = new WeChatOAuthStandIn()) {
            assertTrue("bind phone opens with the unionId", answerFromWeChat(oauth, "union-new", () -> login.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof BindPhoneFragment && f.isVisible()
                            && "union-new".equals(((BindPhoneFragment) f).loginArgs.getWeiXinCode()))));
            View page = LoginDeviceCheckTest.screen(login, BindPhoneFragment.class);
            ((EditText) page.findViewById(ViewIds.login_phone_account_edit)).setText("13800138000");
            LoginDeviceCheckTest.sendCode(login, page);
            assertTrue("the server sends a code to the phone",
                    SkyTestLogin.idleUntil(() -> server.login.codes.containsKey("13800138000"), 15000));
            ((EditText) page.findViewById(ViewIds.login_phone_verifycode)).setText(server.login.codes.get("13800138000"));
            Thread.sleep(3100); // the press guard (DuplicateTapGuard) drops a press within 3 s of the send-code press, on the wall clock
            page.findViewById(ViewIds.login_action).performClick();
            Activity home = LoginScreens.await(app, login);
            assertTrue("Home opens, not " + home, home instanceof HomeActivity);
            assertFalse("the code logged in", server.login.codes.containsKey("13800138000"));
            assertTrue("the unionId is bound to the account", SkyTestLogin.idleUntil(() -> server.weChat.bound.containsKey("union-new"), 5000));
        }
    }

    @Test
    public void withoutWeChatNoAuthorizationIsAsked() throws Exception {
        LoginScreens.start(app);
        Robolectric.buildActivity(LoginBaseActivity.class, new Intent(app, LoginBaseActivity.class).putExtra("fragmentType", 20)).setup();
        Screen.idle();
        assertEquals(app.getString(LoginStrings.login_unknown_weixin), LoginScreens.toast());
        assertEquals(null, WeChatEventHandlerActivity.Companion.getPendingState());
    }
}
