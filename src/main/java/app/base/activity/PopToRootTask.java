/*
 * Runnable that hides the soft keyboard on the current activity and then returns to the top
 * activity. It does the return by relaunching that activity's class with CLEAR_TOP when more than
 * one activity is tracked. Both lookups go through the given AppLifecycleManager, and nothing
 * happens when context is null.
 */
package app.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selmetix.log.log1.Logger;

import app.helper.ActivityHelper;

import java.util.Objects;

public final class PopToRootTask implements Runnable {
    public final Context context;
    public final AppLifecycleManager activityManager;

    public PopToRootTask(final AppLifecycleManager activityManager, final Context context) {
        this.activityManager = activityManager;
        this.context = context;
    }

    @Override
    public final void run() {
        AppLifecycleManager activityManager = this.activityManager;
        Context context = this.context;
        Objects.requireNonNull(activityManager);
        if (context != null) {
            if (activityManager.getCurrentActivity() != null) {
                Window window = activityManager.getCurrentActivity().getWindow();
                View focusView = window.getCurrentFocus();
                // hideSoftInputFromWindow needs a window token, so without a focused view a
                // zero-size EditText tagged "keyboardTagView" is added to the decor view once and
                // reused later via findViewWithTag.
                if (focusView == null) {
                    View decorView = window.getDecorView();
                    View tempKeyboardView = decorView.findViewWithTag("keyboardTagView");
                    if (tempKeyboardView == null) {
                        tempKeyboardView = new EditText(window.getContext());
                        tempKeyboardView.setTag("keyboardTagView");
                        ((ViewGroup) decorView).addView(tempKeyboardView, 0, 0);
                    }
                    // Focusing the helper view gives the keyboard a target whose window token can
                    // be passed below.
                    tempKeyboardView.requestFocus();
                    focusView = tempKeyboardView;
                }
                // 隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) ActivityHelper.getApp()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }

            Activity topActivity = activityManager.getTopActivity();
            // With one or zero tracked activities there is nothing above the root to clear, so no
            // relaunch happens.
            if (topActivity != null && activityManager.activityStack.size() > 1) {
                try {
                    Logger.INSTANCE.d("AppLifecycleManager", "popToRootAct--context=" + context);

                    Intent intent = new Intent(context, topActivity.getClass());
                    // If an instance of that class is already in the task, activities above it are
                    // finished and it is brought to the front.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // A failed launch is only printed and does not propagate out of run.
                    e.printStackTrace();
                }
            }
        }
    }
}
