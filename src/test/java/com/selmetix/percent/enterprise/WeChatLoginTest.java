package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentActivity;
import app.login.LoginStrings;
import app.login.ui.BindPhoneFragment;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.wxapi.WXEntryActivity;
import com.selmetix.percent.enterprise.wxapi.WXEntryMessageTest;
import com.selmetix.share.platform.wechat.WeChatEventHandlerActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;
import standin.wechat.WeChatOAuthStandIn;

/**
 * WeChat login: WeChat answers the app's SendAuth through the SDK's channel; WXEntryActivity exchanges
 * the code at the OAuth stand-in and the unionId goes to the Sky stand-in's third-party login, which
 * knows no account bound to it (retCode 2), so the bind-phone page opens with that unionId.
 * WXEntryActivity's loading dialog spins for as long as the exchange takes; Robolectric moves the
 * main clock by its frame delay on every frame, so frames are run at zero delay here, which keeps the
 * clock where it is (short of NativeBridge's spin task).
 */
public class WeChatLoginTest extends LoginServerCase {
    @Test
    public void unboundWeChatUserIsAskedToBindPhone() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        try (WeChatOAuthStandIn oauth = new WeChatOAuthStandIn()) {
            WeChatEventHandlerActivity.oauthHost = oauth.baseUrl();
            LoginScreens.start(app);
            Intent weChatPage = new Intent(app, LoginBaseActivity.class).putExtra("fragmentType", 20);
            FragmentActivity login = Robolectric.buildActivity(LoginBaseActivity.class, weChatPage).setup().get();
            Screen.idle();

            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = oauth.issueCode("union-new", "new user");
            resp.state = WeChatEventHandlerActivity.Companion.getPendingState();
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent fromWeChat = WXEntryMessageTest.fromWeChat(app, bundle, "weixin://sendresp");
            long clock = SystemClock.uptimeMillis();
            ShadowChoreographer.setFrameDelay(Duration.ZERO);
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
            assertTrue("bind phone opens", SkyTestLogin.idleUntil(() -> login.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof BindPhoneFragment && f.isVisible()
                            && "union-new".equals(((BindPhoneFragment) f).loginArgs.getWeiXinCode())), 10000));
            assertEquals("the main clock stayed short of the signature check's spin task", clock, SystemClock.uptimeMillis());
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
