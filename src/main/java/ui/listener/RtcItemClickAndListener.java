/*
 * Row click handler for a bottom sheet: reports the holder's current adapter position and Item to
 * the adapter's listener, then runs the item's own click listener.
 */
package ui.listener;

import android.view.View;

import com.selmetix.lib.pui.dialog.RtcBottomSheetAdapter;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog;

public final class RtcItemClickAndListener implements View.OnClickListener {
    public final RtcBottomSheetAdapter.ItemViewHolder viewHolder;
    public final RtcBottomSheetDialog.Item item;

    public RtcItemClickAndListener(RtcBottomSheetAdapter.ItemViewHolder itemViewHolder, RtcBottomSheetDialog.Item item) {
        this.viewHolder = itemViewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        viewHolder.adapter.mOnItemClickListener.onItemClick(viewHolder.getAdapterPosition(), item);

        // Called without a null check, so items bound with this class must carry a listener.
        item.onClickListener.onClick(view);
    }
}
