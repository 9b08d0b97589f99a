package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.ids.ViewIds;
import org.junit.Test;
import standin.login.LoginStandIn;
import standin.sky.SkyTestLogin;

/** Phone login: send code opens the captcha; when its page reports a pass, the server sends the SMS code to the phone. */
public class LoginSmsCodeTest extends LoginServerCase {

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void thePassedCaptchaSendsTheCodeToThePhone() throws Exception {
        LoginStandIn standIn = (LoginStandIn) server.services.stream()
                .filter(s -> s instanceof LoginStandIn).findFirst().get();
        Activity login = LoginScreens.start(app);
        LoginScreens.tap(login, "手机验证码");
        ((EditText) login.findViewById(ViewIds.login_phone_account_edit)).setText("13800138000");
        ((CheckBox) login.findViewById(ViewIds.login_agreement_item_checkbox)).setChecked(true);
        login.findViewById(ViewIds.login_phone_send_verifycode).performClick();
        Screen.idle();
        DialogFragment captcha = (DialogFragment)
                ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("verify");
        assertNotNull("the captcha opens", captcha);
        Object bridge = shadowOf(webView(captcha.requireView())).getJavascriptInterface("wdobject");
        // what the captcha page calls when the slider is passed
        bridge.getClass().getMethod("onMachineCheckPass", String.class).invoke(bridge, "captcha-ok");
        assertTrue("the server sends a code to the phone",
                SkyTestLogin.idleUntil(() -> standIn.codes.keySet().stream().anyMatch(k -> k.endsWith("13800138000")), 15000));
    }
}
