/*
 * Base for item views that inflate their own layout from a context and optional parent and expose
 * it through getContentView. The constructor inflates getLayoutRes() without attaching it to the
 * parent and resolves the theme's selectableItemBackground. It then hooks attach and detach events
 * to overridable methods and finally calls initView with the inflated view.
 */
package com.selmetix.lib.pui.clever;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.selmetix.lib.pui.R;

public abstract class BaseItemView<T> implements ItemViews {

    private static final String TAG = "BaseItemView";

    private final int mBackground;
    private final TypedValue mTypedValue = new TypedValue();
    private View view;

    public Context mContext;

    public BaseItemView(Context context) {
        this(context, null);
    }

    public abstract void setData(T data);

    /**
     * Called from the constructor before any subclass field initializer has run, so an
     * implementation must not depend on subclass fields.
     */
    public abstract int getLayoutRes();

    public abstract void initView(View contentView);


    public View getContentView() {
        return view;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public View findViewById(@IdRes int id) {
        // Searches only inside the inflated content view.
        return getContentView().findViewById(id);
    }

    public void setBackgroudCompat(@DrawableRes int resid) {
        view.setBackgroundResource(mBackground);
    }

    public void setBackground(@DrawableRes int resid) {
        view.setBackgroundResource(resid);
    }

    public BaseItemView(Context context, ViewGroup parent) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        // The listener is an instance field initializer, so it is already assigned here even
        // though it is declared below the constructor.
        view.addOnAttachStateChangeListener(attachStateChangeListener);
        initView(view);
    }

    public View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            onAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            onDetachedFromWindow();
        }
    };

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    public static final int GONE = View.GONE;
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
}
