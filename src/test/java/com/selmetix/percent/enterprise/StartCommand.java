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
 * png: a file to save the last screen to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Activity activity = null;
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
