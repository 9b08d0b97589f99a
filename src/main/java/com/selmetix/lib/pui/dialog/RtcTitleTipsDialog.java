/*
 * Dialog with a title, a message and up to two buttons, built from layout_rtc_title_tip_dialog.
 * Each constructor stores its strings and calls initView, which sets the content view, fills in
 * the texts and chooses the button arrangement from how many labels are non-empty. The views are
 * kept in fields, so getViewPositive, getViewNegative and setPositiveColor act on the built dialog
 * after construction, while listeners set later are read at tap time. A tap runs that button's
 * listener, if one is set, and then dismisses the dialog.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.selmetix.lib.pui.R;

public class RtcTitleTipsDialog extends Dialog {
    private final static int WHITE_VALUE = 0xffffffff;
    private final static int BLACK_VALUE = 0xff000000;

    private String title;
    private String content;
    private String positiveButton;
    private String negativeButton;
    private Context mContext;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;


    private TextView tvMessage;
    private TextView tvPositive;
    private TextView tvNegative;
    private TextView tvTitle;


    public TextView getViewPositive(){return tvPositive;}
    public TextView getViewNegative(){return tvNegative;}



    public RtcTitleTipsDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * The single string here is the title, not the message.
     */
    public RtcTitleTipsDialog(final Context mContext, String title) {
        super(mContext,R.style.MyDialogStyle);
        this.title = title;
        this.mContext = mContext;

        initView();
    }

    public RtcTitleTipsDialog(final Context mContext, String title, String positiveButton) {
        super(mContext,R.style.MyDialogStyle);
        this.title = title;
        this.mContext = mContext;
        this.positiveButton = positiveButton;

        initView();
    }



    /**
     * This constructor and the next one use the RtcCustomDialog style; the shorter ones use
     * MyDialogStyle.
     */
    public RtcTitleTipsDialog(final Context mContext, String title,String content, String positiveButton) {
        super(mContext,R.style.RtcCustomDialog);

        this.mContext = mContext;
        this.title = title;
        this.content= content;
        this.positiveButton = positiveButton;


        initView();
    }

    public RtcTitleTipsDialog(final Context mContext, String title, String content, String positiveButton, String negativeButton) {
        super(mContext,R.style.RtcCustomDialog);

        this.mContext = mContext;
        this.title = title;
        this.content= content;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;


        initView();
    }



    /**
     * The views are looked up through Dialog.findViewById, so setContentView has to run before
     * those lookups for them to find anything.
     */
    private void initView(){
        setContentView(R.layout.layout_rtc_title_tip_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        findViewById(R.id.rtc_tips_root);
        tvMessage = (TextView) findViewById(R.id.rtc_tips_content);
        tvTitle=(TextView) findViewById(R.id.rtc_tips_title);
        tvPositive = (TextView) findViewById(R.id.rtc_tips_pos);
        tvNegative = (TextView) findViewById(R.id.rtc_tips_neg);

        View line2 = findViewById(R.id.rtc_tips_line2);


        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }


        if (!TextUtils.isEmpty(content)) {
            tvMessage.setText(content);
        }

        int total = 0;

        if (!TextUtils.isEmpty(positiveButton)) {
            tvPositive.setText(positiveButton);
            total++;
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            tvNegative.setText(negativeButton);
            total++;
        }
        // With no labels, both buttons and the divider are hidden, and the message's bottom margin
        // is set to zero.
        if (total == 0) {
            tvPositive.setVisibility(View.GONE);
            tvNegative.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvMessage.getLayoutParams();
            layoutParams.bottomMargin = 0;
            tvMessage.setLayoutParams(layoutParams);
        } else if (total == 1) {
            tvPositive.setVisibility(View.VISIBLE);
            tvNegative.setVisibility(View.GONE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.GONE);
        } else if (total == 2) {
            tvPositive.setVisibility(View.VISIBLE);
            tvNegative.setVisibility(View.VISIBLE);
            findViewById(R.id.rtc_tips_line2).setVisibility(View.VISIBLE);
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

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the context's
     * resources. Because initView has already run, tvPositive is set.
     */
    public void setPositiveColor(@ColorRes int color){
        tvPositive.setTextColor(getContext().getResources().getColor(color));
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
