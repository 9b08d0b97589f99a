/*
 * Static defaults for RtcBottomSheetAdapter.OnItemClickListener: the position-only form does
 * nothing, and the form with an Item drops the item and forwards the position to the listener's
 * one-argument onItemClick.
 */
package ui.listener;

import com.selmetix.lib.pui.dialog.RtcBottomSheetAdapter;
import com.selmetix.lib.pui.dialog.RtcBottomSheetDialog;

public final class OnItemClickDefaults {
    public static void onItemClick(RtcBottomSheetAdapter.OnItemClickListener listener, int itemPosition) {
    }

    public static void onItemClick(RtcBottomSheetAdapter.OnItemClickListener listener, int itemPosition, RtcBottomSheetDialog.Item item) {
        listener.onItemClick(itemPosition);
    }
}
