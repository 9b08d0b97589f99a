/*
 * Caches header views, header heights and per-position header flags for a RecyclerView whose items
 * are grouped by the header id from a StickyHeaderAdapter. getHeaderView creates, binds, measures
 * and lays out one header view per header id the first time it is asked for. getHeaderHeight
 * stores that view's height under the item's id. isHeaderPosition fills a position-indexed flag
 * list on demand. The collections are public so the decoration's data observer can clear or shift
 * them when the adapter data changes.
 */
package login.stickyheader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class HeaderCache {
    public final RecyclerView recyclerView;
    public final StickyHeaderAdapter headerAdapter;
    /**
     * Indexed by adapter position; a null entry means the flag has not been computed yet, so a
     * slot can be reset without being recomputed at once.
     */
    public final ArrayList<Boolean> headerFlags;
    /**
     * Keyed by header id rather than item id, so all items of one group share a single header
     * view.
     */
    public final HashMap<Long, View> headerViews;

    public final HashMap<Long, Integer> headerHeights;
    /**
     * Header flags for items being removed, keyed by item id, so getItemOffsets can still answer
     * once the item's position is gone.
     */
    public final HashMap<Long, Boolean> removedHeaderFlags;

    public HeaderCache(RecyclerView recyclerView, StickyHeaderAdapter headerAdapter, boolean renderInline){
        this.recyclerView = recyclerView;
        this.headerAdapter = headerAdapter;

        headerViews = new HashMap<>();
        removedHeaderFlags = new HashMap<>();
        headerFlags = new ArrayList<>();
        headerHeights = new HashMap<>();
    }

    /**
     * Computed once per item id and then reused: 0 when the header is GONE, otherwise its measured
     * height.
     */
    public int getHeaderHeight(RecyclerView.ViewHolder holder){
        if (!headerHeights.containsKey(holder.getItemId())){
            View v = getHeaderView(holder);
            headerHeights.put(
                    holder.getItemId(),
                    v.getVisibility() == View.GONE ? 0 : v.getMeasuredHeight()
            );
        }
        return headerHeights.get(holder.getItemId());
    }

    public View getHeaderView(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // A holder with no adapter position has no header id to look up, so null is returned.
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }

        final long key = headerAdapter.getHeaderId(position);

        if (!headerViews.containsKey(key)) {
            // The header holder is created with the RecyclerView as its parent and the item
            // position as the second argument, then bound at that same position.
            RecyclerView.ViewHolder headerHolder = headerAdapter.onCreateViewHolder(recyclerView, position);
            headerAdapter.onBindViewHolder(headerHolder, position);

            View header = headerHolder.itemView;

            // Exact list width and unbounded height give the header its natural height; laying it
            // out at the origin lets drawing place it by translating the canvas.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerViews.put(key, headerHolder.itemView);
        }

        return headerViews.get(key);
    }

    public boolean isHeaderPosition(RecyclerView.ViewHolder holder){
        int position = holder.getAdapterPosition();

        // Pads the list with null placeholders up to the position so the set below is in range;
        // e.g. size 3 and position 5 adds entries for indices 3, 4 and 5.
        if (headerFlags.size() <= position){
            headerFlags.ensureCapacity(position + 1);
            for (int i = headerFlags.size(); i <= position; i++){
                headerFlags.add(null);
            }
        }

        // A position starts a new header when its header id differs from the previous item's
        if (headerFlags.get(position) == null){
            // Example: header ids [1, 1, 2] give flags true, false, true.
            headerFlags.set(position,
                    position == 0 ||
                    headerAdapter.getHeaderId(position) != headerAdapter.getHeaderId(position - 1));
        }

        return headerFlags.get(position);
    }
}
