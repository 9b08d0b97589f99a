package com.selmetix.percent.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import app.ids.ViewIds;
import org.robolectric.Robolectric;

/** The login screens as a person reaches them: start the app, agree, then type, tick and press. */
final class LoginScreens {
    private LoginScreens() {}

    /** Starts the app from its launcher intent, agrees when the dialog asks, and follows to the screen that opens. */
    static Activity start(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screen.idle();
        if (Screen.dialog() != null) {
            Screen.click(Screen.top(splash), app.getString(com.selmetix.login.R.string.login_nw_agree));
        }
        return next(app, splash);
    }

    /** The Activity that the given one started last (built as Android would), or the given one. */
    static Activity next(Application app, Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Screen.idle();
        }
        return activity;
    }

    /** Runs the main looper until the app starts another Activity (at most 20 s), then follows it. */
    static Activity await(Application app, Activity activity) throws Exception {
        for (int i = 0; i < 400 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        return next(app, activity);
    }

    /** Starts the app, logs in as demo/demo123 from the login screen and returns the screen that follows (Home). */
    static Activity loginToHome(Application app) throws Exception {
        Activity login = start(app);
        passwordLogin(login, "demo", "demo123");
        return await(app, login);
    }

    /** Types the account and password into the password login fragment, ticks the agreement and presses log in. */
    static void passwordLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(ViewIds.login_pwd_account)).setText(account);
        ((EditText) login.findViewById(ViewIds.login_pwd_pwd)).setText(password);
        ((CheckBox) login.findViewById(ViewIds.login_agreement_item_checkbox)).setChecked(true);
        login.findViewById(ViewIds.login_action).performClick();
        Screen.idle();
    }

    /** The text of the last toast (the app's toasts carry their own view), or null. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        java.util.List<String> texts = Screen.texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Ticks the check box in the row that shows the given text. */
    static void tickRow(Activity activity, String text) {
        ViewGroup row = (ViewGroup) Screen.find(activity.getWindow().getDecorView(), text).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof CheckBox) ((CheckBox) child).setChecked(true);
        }
        Screen.idle();
    }
}
