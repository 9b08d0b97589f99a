/*
 * Click handler for one ChatPopViewDialog item: runs the item's own listener if it has one, then
 * dismisses the dialog.
 */
package ui.listener;

import android.view.View;

import com.selmetix.lib.pui.dialog.ChatPopViewDialog;

public final class ChatPopItemClickListener implements View.OnClickListener {
    public final ChatPopViewDialog dialog;
    public final ChatPopViewDialog.ChatPopViewDialogItem item;

    public ChatPopItemClickListener(ChatPopViewDialog chatPopViewDialog, ChatPopViewDialog.ChatPopViewDialogItem chatPopViewDialogItem) {
        this.dialog = chatPopViewDialog;
        this.item = chatPopViewDialogItem;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener = item.onClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        // Runs even when the item has no listener, so any tap on an item closes the dialog, after
        // the item's callback has run.
        dialog.dismiss();
    }
}
