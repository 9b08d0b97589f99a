package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ids.ViewIds;
import com.selmetix.login.ui.LoginBaseActivity;
import com.selmetix.percent.enterprise.home.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The way in by touch on a phone of 360 by 740 dp: consent, sign-in, Home and its tabs; every control on the way shows, with a size, on the screen, where a touch reaches it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends LoginServerCase {

    @Test
    public void theWayInWorksByTouchOnAPhone() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screen.idle();
        View consent = Screen.top(splash);
        assertControlsShow(consent);
        Screen.tap(Screen.find(consent, app.getString(com.selmetix.login.R.string.login_nw_agree)));

        Activity login = LoginScreens.next(app, splash);
        assertTrue("the login page opens, not " + login, login instanceof LoginBaseActivity);
        assertControlsShow(login.getWindow().getDecorView());
        EditText account = login.findViewById(ViewIds.login_pwd_account);
        Screen.tap(account);
        assertTrue("the account field takes the touch", account.hasFocus());
        account.setText("demo");
        EditText password = login.findViewById(ViewIds.login_pwd_pwd);
        Screen.tap(password);
        assertTrue("the password field takes the touch", password.hasFocus());
        password.setText("demo123");
        CheckBox agreement = login.findViewById(ViewIds.login_agreement_item_checkbox);
        Screen.tap(agreement);
        assertFalse("the agreement box (ticked by the consent) takes the touch", agreement.isChecked());
        Screen.tap(agreement);
        Screen.tap(login.findViewById(ViewIds.login_action));

        Activity home = LoginScreens.await(app, login);
        assertTrue("Home opens, not " + home, home instanceof HomeActivity);
        assertControlsShow(home.getWindow().getDecorView()); // the tabs too; HomeTabsTest switches them
    }

    /** Each shown control or text under root has a size and lies on the screen (or in a list or scroll view that moves it there); a touch on a control's middle reaches it. */
    private static void assertControlsShow(View root) {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        check(root, screen, false);
    }

    private static void check(View view, DisplayMetrics screen, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0;
        if (control) {
            String name = name(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            assertTrue(name + " is off the screen at " + at[0] + "," + at[1], scrolls
                    || at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.widthPixels
                    && at[1] + view.getHeight() <= screen.heightPixels);
            if (view.isClickable() && (view.hasOnClickListeners() || view instanceof TextView) && !scrolls) {
                view.getLocationInWindow(at);
                View reached = Screen.under(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
                assertTrue(name + " is covered by " + reached, Screen.reaches(reached, view));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean moves = scrolls || view instanceof ScrollView || view instanceof AbsListView || view instanceof RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) check(group.getChildAt(i), screen, moves);
        }
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() + text
                : view.getResources().getResourceEntryName(view.getId()) + text;
    }
}
