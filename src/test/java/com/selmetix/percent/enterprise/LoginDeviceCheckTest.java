package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.ids.ViewIds;
import app.login.LoginStrings;
import app.login.ui.CheckDeviceFragment;
import com.selmetix.percent.enterprise.home.HomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import standin.sky.SkyTestLogin;

/**
 * The new-device check sends a code to the account's phone; its verify, more than 3 s (wall clock,
 * as DuplicateTapGuard times presses) after the log-in press, checks the device and logs in again
 * (LoginResultObserver: the stored account and password) to Home.
 */
public class LoginDeviceCheckTest extends LoginServerCase {
    @Test
    public void theCheckSendsACodeToThePhoneAndItsVerifyLogsInToHome() throws Exception {
        server.login.uncheckedDevices.add(server.login.find("demo").id);
        Activity login = LoginScreens.start(app);
        LoginScreens.passwordLogin(login, "demo", "demo123");
        View check = screen(login, CheckDeviceFragment.class);
        WebView web = webView(check); // the captcha's view: a page opened in it from outside the app's hosts gets no session key
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/help", null);
        Object bridge = shadowOf(web).getJavascriptInterface("wdobject");
        assertNull(bridge.getClass().getMethod("shellreq", String.class).invoke(bridge, "{\"operate\":\"getsessionid\"}"));
        EditText phone = check.findViewById(ViewIds.login_phone_account_edit);
        if (phone.isEnabled()) phone.setText("13800138000");
        sendCode(login, check);
        assertTrue("the server sends a code to the phone",
                SkyTestLogin.idleUntil(() -> server.login.codes.containsKey("13800138000"), 15000));
        String sent = app.getString(LoginStrings.login_send_verifycode_success);
        assertTrue("the page says so", SkyTestLogin.idleUntil(() -> sent.equals(LoginScreens.toast()), 15000));

        ((EditText) check.findViewById(ViewIds.login_phone_verifycode)).setText(server.login.codes.get("13800138000"));
        Thread.sleep(3100); // the press guard (DuplicateTapGuard) drops a press within 3 s of the log-in press, on the wall clock
        check.findViewById(ViewIds.login_action).performClick();
        Activity home = LoginScreens.await(app, login);
        assertTrue("the checked device logs in again to Home, not " + home + " (" + LoginScreens.toast() + ")", home instanceof HomeActivity);
        assertEquals(2, server.logins.get());
    }

    /**
     * Presses send code and passes the captcha as its page does when the slider is passed. Robolectric's
     * frames move the main clock (15 ms each); at zero delay they leave it short of the spin task.
     */
    static void sendCode(Activity login, View page) throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        page.findViewById(ViewIds.login_phone_send_verifycode).performClick();
        Screen.idle();
        DialogFragment captcha = (DialogFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("verify");
        assertNotNull("the captcha opens", captcha);
        Object bridge = shadowOf(webView(captcha.requireView())).getJavascriptInterface("wdobject");
        bridge.getClass().getMethod("onMachineCheckPass", String.class).invoke(bridge, "captcha-ok");
        Screen.idle();
    }

    /** Waits for the login page of the given class to show and returns its view. */
    static View screen(Activity login, Class<? extends Fragment> page) throws Exception {
        for (int i = 0; i < 400; i++) {
            Thread.sleep(50);
            Screen.idle();
            for (Fragment f : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.isVisible()) return f.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " shows");
    }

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
}
