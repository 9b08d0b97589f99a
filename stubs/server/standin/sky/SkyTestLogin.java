package standin.sky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.agreement.ui.LogoutTask;
import app.core.module.account.login.state.AuthState;
import app.login.request.LoginRepository;
import app.login.sms.LoginViewModel;
import app.entry.agreement.SiteManager;
import app.util2.PrefsHelper;

import com.selmetix.sky.utils.Base64;
import com.selmetix.sky.utils.MD5;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Test-side helper: starts a {@link SkyStandInServer}, points the app at it through its own
 * settings (the test site, as hidden settings choose it, which is sky_tag 1; and sky_address_list_1,
 * read by JsonUtils.getAddressList) and logs in
 * through the login screen's path (LoginViewModel.loginWithPassword, LoginRepository, SkyProcessor).
 * End each test with {@link #logout}, so the next test starts logged out.
 */
public final class SkyTestLogin {

    private SkyTestLogin() {
    }

    /** Starts the stand-in, points the app at it and logs in demo/demo123; fails unless a session opens. */
    public static SkyStandInServer login(Application app) throws IOException {
        SkyStandInServer server = start(app);
        AuthState state = login("demo", "demo123");
        if (!state.getLoggedIn()) {
            server.stop();
            throw new AssertionError("login failed: " + state.getAttemptCount() + " " + state.getToken());
        }
        return server;
    }

    /**
     * Logs out as the app does (LogoutTask: cached login and session cleared), stops the server and
     * takes the site setting back (the app's statics outlive a test).
     */
    public static void logout(SkyStandInServer server) {
        if (server == null) return;
        LogoutTask.INSTANCE.run(); // on the main thread: the logout runs at once, no looper needed
        server.stop();
        SiteManager.INSTANCE.setSite("main");
        PrefsHelper.getInstance().putString("sky_address_list_1", "");
    }

    /** Starts the stand-in and points the app's Sky site setting at it. */
    public static SkyStandInServer start(Application app) throws IOException {
        SkyStandInServer server = new SkyStandInServer().start();
        PrefsHelper prefs = PrefsHelper.getInstance();
        SiteManager.INSTANCE.setSite("test"); // Home applies the stored site, so sky_tag alone would not last
        prefs.putString("sky_address_list_1", server.getHost() + ":" + server.getPort());
        return server;
    }

    /** Logs in as the login screen does (password sent as Base64 of its MD5); the screen's result. */
    public static AuthState login(String account, String password) {
        LoginViewModel model = new LoginViewModel(LoginRepository.INSTANCE);
        model.loginWithPassword(account, new String(Base64.encode(new MD5().getDigest(password))), Collections.emptyMap());
        idleUntil(() -> model.loginResult.getValue() != null, 20000);
        return model.loginResult.getValue();
    }

    /**
     * Runs the main looper until the condition holds; false when it still fails after the timeout
     * (real milliseconds). The main looper's clock stands still: the first login queues the
     * anti-tamper spin (app.diag.NativeBridge, 200 ms on, as this install is not signed with the
     * app's certificate), so move the clock only as far as a test needs.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
