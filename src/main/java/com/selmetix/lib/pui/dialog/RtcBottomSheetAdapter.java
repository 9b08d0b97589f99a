/*
 * Shows a list of bottom-sheet entries in a RecyclerView, one text row each. setData replaces the
 * adapter's own list with the given items. onCreateViewHolder inflates a row, and onBindViewHolder
 * hands the item at that position to the holder, which styles it and attaches a click handler.
 * Title entries are greyed and made non-clickable. Other entries get a handler built from the
 * holder and the item, chosen by whether the item carries its own click listener.
 */
package com.selmetix.lib.pui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.R;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog.Item;

import ui.listener.RtcItemClickAndListener;
import ui.listener.RtcItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RtcBottomSheetAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Item> mData;
    public OnItemClickListener mOnItemClickListener;

    /**
     * Both methods have defaults: the two-argument form forwards to the position-only form, which
     * does nothing, so implementers override whichever they need.
     */
    public interface OnItemClickListener {
        default void onItemClick(int position, Item item) {
            onItemClick(position);
        }
        default void onItemClick(int position) {
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public RtcBottomSheetAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        ItemViewHolder vh = (ItemViewHolder) holder;
        vh.setData(mData.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_rtc_bottom_sheet, parent,
                false);
        return new ItemViewHolder(v);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * alter it; null leaves the adapter empty.
     */
    public void setData(List<Item> showTxts) {
        mData.clear();
        if (showTxts != null) {
            mData.addAll(showTxts);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView itemName;
        /**
         * Gives code that holds this row a reference to the enclosing adapter.
         */
        public final RtcBottomSheetAdapter adapter = RtcBottomSheetAdapter.this;
        private final ColorStateList defaultTextColors;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            // Captured before any binding, so a recycled row that showed a grey title can be
            // restored to the layout's original colours.
            defaultTextColors = itemName.getTextColors();
        }

        public void setData(Item item) {
            itemName.setText(item.showTxt);

            // Title rows get grey text and lose their listener and clickability, and the method
            // returns before any handler is attached.
            if (item.isTitle) {
                itemName.setTextColor(0xffa6a6a6);
                itemName.setOnClickListener(null);
                itemName.setClickable(false);
                return;
            }
            // Restores the colours in case this holder last displayed a title.
            itemName.setTextColor(defaultTextColors);
            // Items with their own onClickListener get an RtcItemClickAndListener, and others get
            // an RtcItemClickListener; both receive this holder and the item.
            if (item.onClickListener != null) {
                itemName.setOnClickListener(new RtcItemClickAndListener(this,item));
            } else {
                itemName.setOnClickListener(new RtcItemClickListener(this,item));
            }
        }
    }
}
