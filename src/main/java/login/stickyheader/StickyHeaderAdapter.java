/*
 * Supplies a header id for each adapter position and creates and binds the header view holders;
 * items that share an id share one header.
 */
package login.stickyheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateViewHolder(ViewGroup parent, int position);

    void onBindViewHolder(T holder, int position);
}
