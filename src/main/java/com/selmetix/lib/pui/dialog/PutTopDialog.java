/*
 * Shows a full-width sheet anchored to the bottom of the screen with two selectable items and a
 * cancel entry. The constructor inflates the layout once, builds an AlertDialog around it and
 * wires the click handlers; show() and dismiss() forward to that dialog. Item clicks report index
 * 0 or 1 to the listener set by setOnItemClickListener and then dismiss. The listener is read at
 * click time, so it may be set any time before a click.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selmetix.lib.pui.R;

public class PutTopDialog {

    private Dialog mDialog;
    private View mView;
    private TextView mCancel;
    /**
     * Optional; when it is null, a click skips the callback and only dismisses.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view,int which);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
    public PutTopDialog(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_put_top, null);
        // setView and the following setContentView both use the same inflated view.
        mDialog = new AlertDialog.Builder(context).setView(mView).create();
        mDialog.setContentView(mView);
        // Tapping outside the sheet dismisses it.
        mDialog.setCanceledOnTouchOutside(true);
        //对话框布局
        Window window = mDialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the window span the
        // screen width and size itself to its content, animated with the bottom-dialog style.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.color_f2);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);

        mCancel = mView.findViewById(R.id.dialog_put_top_btn_cancel);
        // Cancel only dismisses and calls no listener.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final View guzhaiji = mView.findViewById(R.id.dialog_put_top_guzhaiji);
        // Reports which = 0 with the clicked view, then dismisses.
        guzhaiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(guzhaiji,0);
                }
                dismiss();
            }
        });
        final View link = mView.findViewById(R.id.dialog_put_top_link);
        // Reports which = 1 with the clicked view, then dismisses.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(link,1);
                }
                dismiss();
            }
        });
    }
    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    public void show() {
        if (mDialog != null) mDialog.show();
    }
}
