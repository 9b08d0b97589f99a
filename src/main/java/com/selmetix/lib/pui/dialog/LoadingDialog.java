package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetix.lib.pui.R;

/**
 * The activity's progress dialog: a spinner over a label (R.id.progressBar1), themed by the caller.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setId(R.id.progressBar1);
        root.addView(label);
        setContentView(root);
    }

    /** Whether a touch outside the dialog dismisses it. */
    public void setOnTouchOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
