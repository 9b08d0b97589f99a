/*
 * A RecyclerView view holder that turns clicks on its item view into
 * AdapterView.OnItemClickListener calls, and offers chainable setters that change a child view's
 * text, image, text color or visibility. Each setter finds its view through findViewById and does
 * nothing if the view is missing or of the wrong type. The reported click position comes from the
 * adapter and falls back to the value passed to setPosition.
 */
package com.selmetix.lib.pui.list.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * -1 means no position has been set, and onClick only uses this value when it is greater than
     * -1.
     */
    private int mPosition = -1;

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        // Only item views without a background get the theme's selectableItemBackground, so a
        // background set by the layout is kept.
        if (itemView.getBackground() == null) {
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();
            TypedValue value = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // With resolveRefs true the attribute resolves to a drawable resource id; if the theme
            // lacks it, the background stays null but the padding is still restored.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                itemView.setBackgroundResource(value.resourceId);
            }
            // Setting a background resource can reset the padding, so restore it
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    private View findViewById(int id) {
        // An id of 0 selects the item view itself, so gone(0) hides the whole row.
        return (id == 0) ? itemView : itemView.findViewById(id);
    }

    public SmartViewHolder gone(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.GONE);
        return this;
    }

    public SmartViewHolder image(int id, int image) {
        View view = findViewById(id);
        if (view instanceof ImageView) ((ImageView) view).setImageResource(image);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // getAdapterPosition gives -1 when the holder is not bound to a current position, and
            // then the position from setPosition is used instead. The AdapterView argument is
            // always null, so listeners must not rely on it.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
                mListener.onItemClick(null, view, adapterPosition, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, view, mPosition, getItemId());
            }
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public SmartViewHolder text(int id, CharSequence charSequence) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(charSequence);
        return this;
    }

    public SmartViewHolder text(int id, @StringRes int charSequence) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(charSequence);
        return this;
    }

    /**
     * colorId is a color resource id resolved against the view's context, not a packed ARGB value.
     */
    public SmartViewHolder textColorId(int id, int colorId) {
        View view = findViewById(id);
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        return this;
    }

    public SmartViewHolder visible(int id) {
        View view = findViewById(id);
        if (view != null) view.setVisibility(View.VISIBLE);
        return this;
    }


}
