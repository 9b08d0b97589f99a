/*
 * Builds a dimmed alert-style dialog from a fixed layout, showing an optional title, a message,
 * one or two buttons, or a caller-supplied view. The Builder only records choices into an
 * AlertParams object. create() then constructs the dialog, whose constructor inflates the layout
 * through AlertController, and AlertParams.apply() writes the recorded texts, visibility and click
 * handlers onto the controller's views. apply reads the views that the controller looks up, so the
 * controller must exist before apply runs, and create() keeps that order. Every button handler
 * calls its stored listener, if one is set, and then dismisses the dialog.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmetix.lib.pui.R;

public class PeacallDialog extends Dialog {
    private final Window mWindow;
    /**
     * Holds the views looked up from this dialog's layout; AlertParams.apply writes into them.
     */
    public AlertController mController;

    /**
     * The constructor is private, so instances come only from Builder.create(), which pairs each
     * dialog with its applied params.
     */
    private PeacallDialog(Context context) {
        super(context, R.style.RtcCustomDialog);

        mWindow = getWindow();
        // This gives half-strength dimming; dimAmount 0.5 only takes effect together with the
        // FLAG_DIM_BEHIND flag added below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        mWindow.setAttributes(params);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Created last, so it inflates the content layout into the already-configured window; the
        // views it finds are the ones apply() later fills.
        mController = new AlertController(context, this, mWindow);
    }

    public static class Builder {
        private Context mContext;

        /**
         * Collects every setter's value; no view is touched until create().
         */
        private AlertParams P = null;

        public Builder(Context context) {

            this.mContext = context;
            P = new AlertParams(mContext);
        }

        public PeacallDialog create() {
            // Uses the context held by the params, which is the one given to the Builder.
            PeacallDialog easyDialog = new PeacallDialog(P.mContext);
            // apply must follow construction, because the controller's views exist only after the
            // dialog constructor has set the content layout.
            P.apply(easyDialog.mController);
            return easyDialog;
        }

        /**
         * Left button text resource and click listener.
         */
        public Builder setLeftButton(int mLeftTextId,
                final DialogInterface.OnClickListener mLeftBtnOnClickListener) {
            // apply uses the resource id only when no left CharSequence is set, so a text from
            // setNegativeButton(CharSequence, ...) wins whatever the call order. Both left setters
            // share one listener field, and the last call's listener is the one used.
            P.mLeftTextId = mLeftTextId;
            P.mLeftBtnOnClickListener = mLeftBtnOnClickListener;
            return this;
        }

        /**
         * Message text resource.
         */
        public Builder setMessage(int mTopTextId) {
            // Used only when no message CharSequence is set; setTopText writes the same field.
            P.mTopTextId = mTopTextId;
            return this;
        }

        /**
         * Dialog mode: 1 button mode, 4 edit mode, 5 custom view.
         */
        public Builder setMode(int mMode) {
            // Any value other than 1, 4 or 5 makes apply skip all text and button setup, unless a
            // custom view forces mode 5.
            P.mMode = mMode;
            return this;
        }

        /**
         * Left button text resource and click listener.
         */
        public Builder setNegativeButton(int mLeftTextId,
                final DialogInterface.OnClickListener mLeftBtnOnClickListener) {

            // Delegates, so it shares the left-button fields with setLeftButton.
            return setLeftButton(mLeftTextId, mLeftBtnOnClickListener);
        }

        /**
         * Right button text resource and click listener.
         */

        public Builder setPositiveButton(int mRightTextId,
                final DialogInterface.OnClickListener mRightBtnOnClickListener) {
            // Delegates, so it shares the right-button fields with setRightButton.
            return setRightButton(mRightTextId, mRightBtnOnClickListener);
        }

        /**
         * Right button text resource and click listener.
         */
        public Builder setRightButton(int mRightTextId,
                final DialogInterface.OnClickListener mRightBtnOnClickListener) {
            // A non-null right CharSequence overrides this id in apply. A non-zero id also counts
            // as a right button when apply chooses between one and two buttons.
            P.mRightTextId = mRightTextId;
            P.mRightBtnOnClickListener = mRightBtnOnClickListener;
            return this;
        }

        /**
         * Title text as a string.
         */
        public Builder setTitle(CharSequence mTitleText) {
            // A non-empty title string wins over any title resource id.
            P.mTitleText = mTitleText;
            return this;
        }

        /**
         * Title text resource.
         */
        public Builder setTitle(int mTitleId) {
            // Only ids greater than zero are used. With no title string and an id of 0, the whole
            // title area and divider are hidden and the message is restyled.
            P.mTitleId = mTitleId;
            return this;
        }

        /**
         * Message text resource.
         */
        public Builder setTopText(int mTopTextId) {
            P.mTopTextId = mTopTextId;
            return this;
        }

        /**
         * Custom view; the mode changes to CUSTOM_MODE.
         */
        public Builder setView(View mView) {
            // apply adds this view to the custom container at MATCH_PARENT in both dimensions.
            P.mView = mView;
            return this;
        }

        public PeacallDialog show() {
            // Each call builds a new dialog from the current params, so calling show() twice gives
            // two separate dialogs.
            PeacallDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Message text as a string.
         */
        public Builder setMessage(CharSequence mTopText) {
            // Takes precedence over a message resource id set with setMessage(int) or setTopText.
            P.mTopText = mTopText;
            return this;
        }

        /**
         * Left button text as a string and click listener.
         */
        public Builder setNegativeButton(CharSequence mLeftText,
                final DialogInterface.OnClickListener mLeftBtnOnClickListener) {
            // Shares mLeftBtnOnClickListener with setLeftButton; whichever is called last sets the
            // listener.
            P.mLeftText = mLeftText;
            P.mLeftBtnOnClickListener = mLeftBtnOnClickListener;
            return this;
        }

        /**
         * Right button text as a string and click listener.
         */
        public Builder setPositiveButton(CharSequence mRightText,
                final DialogInterface.OnClickListener mRightBtnOnClickListener) {
            // Shares mRightBtnOnClickListener with setRightButton; whichever is called last sets
            // the listener.
            P.mRightText = mRightText;
            P.mRightBtnOnClickListener = mRightBtnOnClickListener;
            return this;
        }
    }

    /**
     * Holds the builder's choices and the logic that maps them onto an AlertController.
     */
    public static class AlertParams {
        /**
         * Mode codes read by apply().
         */
        public static final int CUSTOM_MODE = 5;
        public static final int EDIT_MODE = 4;
        public static final int BUTTON_MODE = 1;

        public final Context mContext;
        public final LayoutInflater mInflater;

        public DialogInterface.OnClickListener mLeftBtnOnClickListener;

        public DialogInterface.OnClickListener mRightBtnOnClickListener;

        /**
         * Zero means no title resource; apply treats only positive ids as set.
         */
        public int mTitleId = 0;
        public CharSequence mTitleText;

        public CharSequence mTopText;
        /**
         * Resource ids default to 0, which apply treats as unset.
         */
        public int mTopTextId;
        public CharSequence mLeftText;
        public int mLeftTextId;

        public CharSequence mRightText;
        public int mRightTextId;

        /**
         * The default mode shows the title, message and buttons.
         */
        public int mMode = BUTTON_MODE;

        public View mView;

        public AlertParams(Context context) {
            mContext = context;

            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void apply(final AlertController dialog) {

            // A supplied view forces custom mode regardless of setMode. The shared text-and-button
            // setup below therefore also runs for custom dialogs before the custom block adjusts
            // the layout.
            if (null != mView) {
                mMode = CUSTOM_MODE;
            }
            if (mMode == BUTTON_MODE || mMode == CUSTOM_MODE) {
                dialog.mBtnArea.setVisibility(View.VISIBLE);
                dialog.mTopTextArea.setVisibility(View.VISIBLE);

                // TextUtils.isEmpty treats a null and a zero-length title alike, so both fall back
                // to the resource id.
                if (TextUtils.isEmpty(mTitleText)) {
                    if (mTitleId > 0) {
                        dialog.mTitleTextView.setText(mTitleId);
                    } else {
                        // With no title at all, the title, its area and the divider are hidden,
                        // and the message is set to 17dp opaque black.
                        dialog.mTitleTextView.setVisibility(View.GONE);
                        dialog.mTitleArea.setVisibility(View.GONE);
                        dialog.mTopDivider.setVisibility(View.GONE);
                        dialog.mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        dialog.mTopTextView.setTextColor(0xff000000);
                    }
                } else {
                    dialog.mTitleTextView.setText(mTitleText);
                }
                // The resource is used only when no message string is set. Short messages are
                // centred: a message of 7 characters is below 11 and gets Gravity.CENTER, while
                // one of 11 or more keeps the layout's gravity.
                if (mTopText == null && mTopTextId > 0) {
                    if (mContext.getString(mTopTextId).length() < 11) {
                        dialog.mTopTextView.setGravity(Gravity.CENTER);
                    }
                    dialog.mTopTextView.setText(mTopTextId);
                } else if (mTopText != null) {
                    if (mTopText.length() < 11) {
                        dialog.mTopTextView.setGravity(Gravity.CENTER);
                    }
                    dialog.mTopTextView.setText(mTopText);
                }
                // The single button gets the left text first, and the right block below may
                // overwrite it. With both sides set, the single button ends up with the right
                // text.
                if (mLeftText == null && mLeftTextId > 0) {
                    dialog.mLeftButton.setText(mLeftTextId);
                    dialog.mSingleButton.setText(mLeftTextId);
                } else {
                    dialog.mLeftButton.setText(mLeftText);
                    dialog.mSingleButton.setText(mLeftText);
                }
                if (mRightText == null && mRightTextId > 0) {
                    dialog.mRightButton.setText(mRightTextId);
                    dialog.mSingleButton.setText(mRightTextId);
                } else {
                    dialog.mRightButton.setText(mRightText);
                    // Guarded so that a missing right text does not clear the left text already
                    // put on the single button.
                    if (mRightText != null) {
                        dialog.mSingleButton.setText(mRightText);
                    }
                }
                // When only a left button is configured, the layout collapses to the single
                // button. It passes which = 0 to the left listener and then dismisses.
                if (mRightText == null && mRightTextId == 0 &&
                        (mLeftText != null || mLeftTextId > 0)) {
                    dialog.mLeftButton.setVisibility(View.GONE);
                    dialog.mRightButton.setVisibility(View.GONE);
                    dialog.mTwoBtnArea.setVisibility(View.GONE);
                    dialog.mSingleButton.setVisibility(View.VISIBLE);
                    dialog.mSingleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mLeftBtnOnClickListener) {
                                mLeftBtnOnClickListener.onClick(dialog.mDialogInterface, 0);
                            }
                            dialog.mDialogInterface.dismiss();
                        }
                    });
                } else if (mLeftText == null && mLeftTextId == 0 &&
                        (mRightText != null || mRightTextId > 0)) {
                    dialog.mLeftButton.setVisibility(View.GONE);
                    dialog.mRightButton.setVisibility(View.GONE);
                    dialog.mTwoBtnArea.setVisibility(View.GONE);
                    dialog.mSingleButton.setVisibility(View.VISIBLE);
                    dialog.mSingleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mRightBtnOnClickListener) {
                                mRightBtnOnClickListener.onClick(dialog.mDialogInterface, 0);
                            }
                            dialog.mDialogInterface.dismiss();
                        }
                    });
                }
                // The two-button handlers are installed in both cases, even when the single-button
                // layout was chosen above. Left passes which = 0 and right passes 1.
                dialog.mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mLeftBtnOnClickListener) {
                            mLeftBtnOnClickListener.onClick(dialog.mDialogInterface, 0);
                        }
                        dialog.mDialogInterface.dismiss();
                    }
                });
                dialog.mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mRightBtnOnClickListener) {
                            mRightBtnOnClickListener.onClick(dialog.mDialogInterface, 1);
                        }
                        dialog.mDialogInterface.dismiss();
                    }
                });
            } else if (mMode == EDIT_MODE) {
                // Edit mode shows only the button area and hides the message area; this branch
                // sets no texts or click handlers.
                dialog.mBtnArea.setVisibility(View.VISIBLE);
                dialog.mTopTextArea.setVisibility(View.GONE);
            }
            // Runs after the shared block above: it keeps the buttons and title, hides the message
            // text and its wrapper, and fills the container with the custom view. The container
            // must be a FrameLayout for the cast to hold. addView throws if mView already has a
            // parent, so a view can go into only one created dialog.
            if (mMode == CUSTOM_MODE) {
                dialog.mBtnArea.setVisibility(View.VISIBLE);
                dialog.mTopTextArea.setVisibility(View.VISIBLE);
                dialog.mTopTextView.setVisibility(View.GONE);
                dialog.mTextAreaWrapper.setVisibility(View.GONE);
                dialog.mCustomView.setVisibility(View.VISIBLE);
                ((FrameLayout) dialog.mCustomView).addView(mView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }

        }
    }

    /**
     * An inner class tied to one dialog instance. It sets the dialog's content layout and caches
     * the views apply() needs, keeping no other state.
     */
    public class AlertController {
        public final Context mContext;
        public final Dialog mDialogInterface;
        public View mBtnArea;
        public View mTopTextArea;
        public View mTitleArea;
        public View mTwoBtnArea;
        public View mCustomView;
        public View mTextAreaWrapper;
        public View mTopDivider;
        public TextView mLeftButton;
        public TextView mSingleButton;
        public TextView mRightButton;
        public TextView mTopTextView;
        public TextView mTitleTextView;

        @SuppressWarnings("deprecation")
        public AlertController(Context context, Dialog di, Window window) {
            mContext = context;
            mDialogInterface = di;

            // Sets the layout directly on the window; the transparent resource replaces the
            // theme's window background, so only the layout draws.
            window.setContentView(R.layout.lib_pui_peacall_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Each id must exist in lib_pui_peacall_dialog, because apply dereferences these
            // fields in the modes that use them.
            mTopTextArea = window
                    .findViewById(R.id.top_text_area);
            mTitleArea = window
                    .findViewById(R.id.title_area);
            mBtnArea = window
                    .findViewById(R.id.btn_area);
            mTwoBtnArea = window
                    .findViewById(R.id.two_btn_area);
            mCustomView = window
                    .findViewById(R.id.custom);
            mTextAreaWrapper = window
                    .findViewById(R.id.text_area_wrapper);
            mTopDivider = window.findViewById(R.id.title_divider);
            mTitleTextView = (TextView) window.findViewById(R.id.title);
            mTopTextView = (TextView) window.findViewById(R.id.text_area_content);
            mLeftButton = (TextView) window.findViewById(R.id.dsx_dialog_left_btn_text);
            mRightButton = (TextView) window.findViewById(R.id.right_btn_text);
            mSingleButton = (TextView) window.findViewById(R.id.single_btn_text);
        }
    }
}
