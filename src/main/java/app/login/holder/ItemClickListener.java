package app.login.holder;

import android.view.View;

/**
 * <p>Description  : item子view点击事件.</p>
 */
public interface ItemClickListener {

    /**
     * item中子view点击事件
     *
     * @param itemView view
     * @param position viewHolder position
     */
    void onItemChildClick(View itemView, int position);

    /**
     * BaseViewHolder calls this only for clicks that pass its check, and never with NO_POSITION.
     */
    void onItemClick(View itemView, int position);
}
