package com.selmetix.percent.enterprise.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.selmetix.percent.enterprise.SplashActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat opens the app from a shared message: the SDK's own channel delivers ShowMessageFromWX. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryMessageTest {

    /** What WeChat's SDK channel delivers to WXEntryActivity: the bundle as a request ("weixin://sendreq") or an answer ("weixin://sendresp"). */
    public static Intent fromWeChat(Application app, Bundle bundle, String content) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = content;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token); // WeChat marks its intents so
    }

    @Test
    public void showMessageOpensSplashWithTheJump() {
        Application app = RuntimeEnvironment.getApplication();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject());
        req.message.messageExt = "wftapp://{\"operate\":\"pagejump\",\"data\":\"news\",\"extends\":\"e\"}";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent fromWeChat = fromWeChat(app, bundle, "weixin://sendreq");

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("pagejump", splash.getStringExtra("MsgTag"));
        assertEquals("news", splash.getStringExtra("data"));
        assertEquals("e", splash.getStringExtra("extends"));
        assertEquals("weixin", splash.getStringExtra("jumpFrom"));
        assertTrue(entry.isFinishing());
    }
}
