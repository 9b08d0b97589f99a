/*
 * Row click handler for a bottom sheet that only reports the holder's adapter position and bound
 * Item to the adapter's listener; the item's own click listener is not run.
 */
package ui.listener;

import android.view.View;

import com.selmetix.lib.pui.dialog.RtcBottomSheetAdapter;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog;

public final class RtcItemClickListener implements View.OnClickListener {
    public final RtcBottomSheetAdapter.ItemViewHolder viewHolder;
    public final RtcBottomSheetDialog.Item item;

    public RtcItemClickListener(RtcBottomSheetAdapter.ItemViewHolder itemViewHolder, RtcBottomSheetDialog.Item item) {
        this.viewHolder = itemViewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RtcBottomSheetAdapter.OnItemClickListener onItemClickListener = viewHolder.adapter.mOnItemClickListener;
        // Read at click time so it follows later moves; RecyclerView returns NO_POSITION (-1)
        // while a layout update is pending.
        int adapterPosition = viewHolder.getAdapterPosition();
        onItemClickListener.onItemClick(adapterPosition, item);
    }
}
