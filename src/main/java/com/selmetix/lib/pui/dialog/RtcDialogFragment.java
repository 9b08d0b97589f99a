/*
 * Base DialogFragment that turns its dialog window into an undimmed, full-width panel anchored to
 * the bottom of the screen. onViewCreated calls setDialogFull to size and style the window, and
 * onActivityCreated clears the dim flag before the superclass runs. Both of these rely on
 * getDialog() returning a dialog.
 */
package com.selmetix.lib.pui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selmetix.lib.pui.R;

import app.helper.ActivityHelper;

public class RtcDialogFragment extends DialogFragment {


    /**
     * Returns false while there is no dialog or window; otherwise returns whether the dialog's
     * decor view holds window focus.
     */
    public boolean hasWindowFocus() {
        if (getDialog() == null)
            return false;

        Window window = getDialog().getWindow();
        if (window != null) {
            return window.getDecorView().hasWindowFocus();
        }

        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogFull();
    }

    /**
     * The height comes from ActivityHelper.getScreenHeight instead of MATCH_PARENT, and the
     * gravity pins the window to the bottom. A dimAmount of 0 matches the cleared dim flag, and
     * the empty ColorDrawable leaves the background transparent. Touches outside the window do not
     * cancel it.
     */
    public void setDialogFull() {
        Window window = getDialog().getWindow();
        if (window != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = ActivityHelper.getScreenHeight();
            wl.gravity= Gravity.BOTTOM;
            wl.windowAnimations = R.style.RightDialogAnimation;
            wl.dimAmount=0f;
            window.setAttributes(wl);
            window.setBackgroundDrawable(new ColorDrawable());
            getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
