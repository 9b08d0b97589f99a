/*
 * Full-window dialog with a dimmed background that shows either a rotating progress image or a
 * fixed status icon, plus a message. Both constructors set the mode before calling create, which
 * inflates the layout and chooses between loading the rotation animation and setting the icon. In
 * PROGRESS_MODE the animation starts in onStart and is cleared in onStop.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetix.lib.pui.R;

public class PLoadingDialog extends Dialog {

    private final Window mWindow;
    private Animation mAnimation;
    private ImageView mProgressImage;
    private TextView mTipTextView;

    public final static int PROGRESS_MODE = 1;
    public final static int ICON_MODE = 2;
    
    /**
     * Any value other than PROGRESS_MODE behaves like icon mode.
     */
    private int mMode = PROGRESS_MODE;

    public PLoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mWindow = getWindow();
        // Passes icon 0, which progress mode never reads.
        create(context, 0);
    }

    /**
     * Reads mMode, so the mode must be assigned first. Calling it again re-inflates the content
     * and looks up the views afresh.
     */
    public void create(Context context, int statusIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, content is laid out as if fullscreen and extends behind the
            // system bars.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mWindow.getDecorView().setSystemUiVisibility(visibility);
        }
        WindowManager.LayoutParams wlp = mWindow.getAttributes();
        // Together with FLAG_DIM_BEHIND, this darkens whatever lies behind the dialog by half.
        wlp.dimAmount = 0.5f;
        getWindow().setAttributes(wlp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mWindow.setContentView(R.layout.peacall_lib_ui_progress_dialog);
        // The transparent background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mProgressImage = mWindow.findViewById(R.id.progress_img);
        mTipTextView = mWindow.findViewById(R.id.message_textview);

        if (mMode == PROGRESS_MODE){
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.peacall_lib_ui_dialog_progress_rotate);
        }else {
            mProgressImage.setImageResource(statusIcon);
        }
    }

    /**
     * set up progress dialog mode
     */
    public PLoadingDialog(Context context, int statusIcon, int mode){
        super(context, R.style.MyDialogStyle);
        mWindow = getWindow();
        // Must come before create, which uses the mode to choose the animation or the icon.
        mMode = mode;
        create(context, statusIcon);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMode == PROGRESS_MODE){
            mProgressImage.startAnimation(mAnimation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMode == PROGRESS_MODE){
            mProgressImage.clearAnimation();
        }
    }

    /**
     * Can be called any time after construction, because create has already found the text view.
     */
    public void setMessage(CharSequence message){
        mTipTextView.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }
}
