package com.selmetix.percent.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app as Android does (the App from the manifest, then the
 * launcher Activity) under Robolectric and prints what shows. Not a test (surefire runs it only
 * when asked by name). System properties:
 * answers: one entry per start, in the same app data: agree, disagree or none (leave the dialog);
 * png: a file to save the last screen to;
 * login: account:password, to log in from the login screen that the last start shows, against the
 * Sky stand-in (started and set as the app's Sky site first; its account is demo/demo123).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Activity activity = null;
        String login = System.getProperty("login");
        standin.sky.SkyStandInServer server = login == null ? null : standin.sky.SkyTestLogin.start(app);
        String[] answers = System.getProperty("answers", "none").split(",");
        for (int i = 0; i < answers.length; i++) {
            System.out.println("== Start " + (i + 1));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            Screen.idle();
            System.out.println(Screen.describe(activity));
            String answer = answers[i].trim();
            if (!answer.equals("none")) {
                int label = answer.equals("agree") ? com.selmetix.login.R.string.login_nw_agree
                        : com.selmetix.login.R.string.login_nw_disagree;
                boolean clicked = Screen.click(Screen.top(activity), app.getString(label));
                System.out.println("-- " + answer + (clicked ? "" : ": no such button shows"));
                System.out.println(Screen.describe(activity));
            }
            activity = follow(app, activity);
        }
        if (login != null && activity instanceof com.selmetix.login.ui.LoginBaseActivity) {
            String[] accountPassword = login.split(":", 2);
            System.out.println("== Log in as " + accountPassword[0]);
            LoginScreens.passwordLogin(activity, accountPassword[0], accountPassword[1]);
            for (int i = 0; i < 400 && shadowOf(app).peekNextStartedActivity() == null
                    && LoginScreens.toast() == null; i++) {
                Thread.sleep(50);
                Screen.idle();
            }
            String toast = LoginScreens.toast();
            if (toast != null) System.out.println("Toast: " + toast);
            activity = follow(app, activity);
        }
        if (server != null) server.stop();
        String png = System.getProperty("png");
        if (png != null && activity != null) {
            Screen.savePng(Screen.top(activity), png);
            System.out.println("Saved " + png);
        }
    }

    /** Starts each Activity that the last one started, as Android would, and prints it. */
    static Activity follow(Application app, Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            Screen.idle();
            System.out.println("-> " + Screen.describe(activity));
        }
        if (activity.isFinishing()) System.out.println("The app has ended: its last Activity finished.");
        return activity;
    }
}
