/*
 * Message dialog with up to two buttons, whose layout depends on which button labels are
 * non-empty. Each constructor stores the content, labels and optional colours and then calls
 * initView, which inflates the layout once and arranges the views. The click listeners are read
 * only when a button is tapped, so setPositiveListener and setNegativeListener can be called after
 * construction. A button tap runs that button's listener, if one is set, and then dismisses the
 * dialog.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetix.lib.pui.R;

import app.helper.ActivityHelper;

public class RtcTipsDialog extends Dialog {
    private final static int WHITE_VALUE = 0xffffffff;
    private final static int BLACK_VALUE = 0xff000000;

    private CharSequence content;
    private String positiveButton;
    private String negativeButton;
    private Context mContext;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Both colours start at -1, the value initView treats as no override. Opaque white,
     * 0xffffffff, is also -1 as an int.
     */
    private int posTxtColor = -1;
    private int negTxtColor = -1;

    public RtcTipsDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        initView();
    }

    public RtcTipsDialog(final Context mContext, CharSequence content) {
        super(mContext,R.style.MyDialogStyle);
        this.content = content;
        this.mContext = mContext;

        initView();
    }

    public RtcTipsDialog(final Context mContext, CharSequence content, String positiveButton) {
        super(mContext,R.style.MyDialogStyle);
        this.content = content;
        this.mContext = mContext;
        this.positiveButton = positiveButton;

        initView();
    }

    /**
     * Passes -1 for both colours, so the layout's text colours stay. This path and the
     * six-argument one use the RtcCustomDialog style, while the shorter constructors use
     * MyDialogStyle.
     */
    public RtcTipsDialog(final Context mContext, CharSequence content, String positiveButton, String negativeButton) {
        this(mContext, content, positiveButton, negativeButton, -1, -1);
    }

    public RtcTipsDialog(final Context mContext, CharSequence content, String positiveButton, String negativeButton, int posTxtColor, int negTxtColor) {
        super(mContext,R.style.RtcCustomDialog);
        this.content = content;
        this.mContext = mContext;
        this.posTxtColor = posTxtColor;
        this.negTxtColor = negTxtColor;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;

        initView();
    }

    private void initView(){
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_rtc_tip_dialog, null);
        setContentView(mView);
        // The back key can cancel the dialog, but touching outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        RelativeLayout root = mView.findViewById(R.id.rtc_tips_root);
        TextView tvMessage = (TextView) mView.findViewById(R.id.rtc_tips_content);
        TextView tvPositive = (TextView) mView.findViewById(R.id.rtc_tips_pos);
        TextView tvNegative = (TextView) mView.findViewById(R.id.rtc_tips_neg);

        View line2 = mView.findViewById(R.id.rtc_tips_line2);

        // -1 means keep the layout's text color
        if (posTxtColor != -1){
            tvPositive.setTextColor(posTxtColor);
        }
        if (negTxtColor != -1){
            tvNegative.setTextColor(negTxtColor);
        }

        if (!TextUtils.isEmpty(content)) {
            tvMessage.setText(content);
        }

        // total counts the non-empty button labels and selects one of the three arrangements
        // below.
        int total = 0;

        if (!TextUtils.isEmpty(positiveButton)) {
            tvPositive.setText(positiveButton);
            total++;
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            tvNegative.setText(negativeButton);
            total++;
        }
        // With no buttons, both buttons and the divider are hidden, and the message loses its
        // bottom margin so no empty gap is left under it.
        if (total == 0) {
            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.GONE);

            RelativeLayout.LayoutParams rLayoutParam = (RelativeLayout.LayoutParams) tvMessage.getLayoutParams();
            rLayoutParam.bottomMargin = 0;
            tvMessage.setLayoutParams(rLayoutParam);
        } else if (total == 1) {
            tvPositive.setVisibility(TextUtils.isEmpty(positiveButton) ? View.GONE : View.VISIBLE);
            tvNegative.setVisibility(TextUtils.isEmpty(positiveButton) ? View.VISIBLE : View.GONE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.GONE);
        } else if (total == 2) {
            tvPositive.setVisibility(View.VISIBLE);
            tvNegative.setVisibility(View.VISIBLE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.VISIBLE);

            // Both buttons get a fixed width of 150dp, and the positive one gets a left margin
            // equal to that width, which places it to the right of the negative one. For example,
            // if dp2px(150) returns 300, each button is 300px wide and the positive one starts
            // 300px in.
            RelativeLayout.LayoutParams rLayoutParam1 = (RelativeLayout.LayoutParams) tvPositive.getLayoutParams();
            RelativeLayout.LayoutParams rLayoutParam2 = (RelativeLayout.LayoutParams) tvNegative.getLayoutParams();
            rLayoutParam2.width = ActivityHelper.dp2px(150.0F);
            rLayoutParam1.width = ActivityHelper.dp2px(150.0F);
            rLayoutParam1.leftMargin = rLayoutParam2.width;
            tvNegative.setLayoutParams(rLayoutParam2);
            tvPositive.setLayoutParams(rLayoutParam1);
        }

        // The listener runs before dismiss, so it sees the dialog still showing.
        tvNegative.setOnClickListener((View view) -> {
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
            dismiss();
        });

        tvPositive.setOnClickListener((View view) -> {
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
            dismiss();
        });
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
