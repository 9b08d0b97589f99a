/*
 * Draws sticky section headers for a RecyclerView and reserves space above each item that starts a
 * group. getItemOffsets gives such items a top offset equal to their header's measured height.
 * drawHeaders walks the visible children from bottom to top and draws each group's header at the
 * top of its first item, and the top child's header at the top of the list. drawOrder chooses
 * whether drawing runs in onDraw, under the items, or in onDrawOver, above them.
 * HeaderDataObserver keeps the shared HeaderCache in step with adapter changes; the constructor
 * creates it but does not register it.
 */
package login.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.login.ui.country.ui.stickyheader.DrawOrder;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public final HeaderCache headerCache;
    public final HeaderDataObserver dataObserver;
    /**
     * When true, no space is reserved above group starts, so headers are drawn over the item
     * content.
     */
    public boolean suppressOffsets;
    public DrawOrder drawOrder;

    public StickyHeaderDecoration(HeaderCache headerCache, boolean suppressOffsets, DrawOrder drawOrder){
        this.suppressOffsets = suppressOffsets;
        this.drawOrder = drawOrder;

        this.headerCache = headerCache;
        this.dataObserver = new HeaderDataObserver();
    }

    public final void drawHeaders(Canvas c, RecyclerView parent){
        int childCount = parent.getChildCount();

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Top of the header drawn just below the current child; null until the first header has
        // been drawn.
        Float lastTop = null;

        // Walking bottom to top means lastTop always belongs to the header below, which is what
        // the overlap check needs.
        for (int i = childCount - 1; i >= 0; i--){
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            // Items being removed or with invalid views are skipped.
            if (!lp.isItemRemoved() && !lp.isViewInvalid()) {
                float translationY = ViewCompat.getTranslationY(child);
                // The first visible child always gets its group's header, which is what makes the
                // header stick while the group scrolls.
                if (i == 0 || this.headerCache.isHeaderPosition(holder)) {
                    View header = this.headerCache.getHeaderView(holder);
                    if (header.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    int headerHeight = this.headerCache.getHeaderHeight(holder);
                    // Clamping at 0 pins the top child's header to the top of the list; e.g. a
                    // decorated top of -30 with no translation draws it at 0.
                    float top = (float)Math.max(0, layoutManager.getDecoratedTop(child)) + translationY;
                    // Push this header up so it does not overlap the header drawn below it
                    if (lastTop != null && lastTop < top + (float)headerHeight) {
                        // Example: a header 60 tall at top 0, with the next header below at 40, is
                        // drawn at -20 so its bottom meets that header.
                        top = lastTop - (float)headerHeight;
                    }

                    // Saving and restoring keeps the translation from affecting later drawing on
                    // the same canvas.
                    c.save();
                    c.translate(0.0F, top);
                    header.draw(c);
                    c.restore();
                    lastTop = top;
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        boolean isHeader;
        // A removed item's adapter position may no longer describe its neighbours, so the flag
        // saved for its item id is used when one exists.
        if (lp.isItemRemoved()) {
            // Removed items use the header flag recorded for their item id
            if (this.headerCache.removedHeaderFlags.get(holder.getItemId()) == null) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Without a position the flag cannot be computed, so the item gets no header.
                    isHeader = false;
                } else {
                    this.headerCache.removedHeaderFlags.put(holder.getItemId(),
                            position == 0 || this.headerCache.headerAdapter.getHeaderId(position) != this.headerCache.headerAdapter.getHeaderId(position - 1));
                    isHeader = this.headerCache.removedHeaderFlags.get(holder.getItemId());
                }
            } else {
                isHeader = this.headerCache.removedHeaderFlags.get(holder.getItemId());
            }
        } else {
            isHeader = this.headerCache.isHeaderPosition(holder);
        }
        if (!this.suppressOffsets && isHeader) {
            View header = this.headerCache.getHeaderView(holder);
            // A null header means the holder has no position; the method returns without changing
            // outRect.
            if (header == null) {
                return;
            }
            if (header.getVisibility() == View.GONE) {
                outRect.set(0, 0, 0, 0);
            } else {
                // Only the top edge is set, reserving exactly the header's measured height above
                // the item.
                outRect.top = header.getMeasuredHeight();
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.drawOrder == DrawOrder.UnderItems) {
            this.drawHeaders(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.drawOrder == DrawOrder.OverItems) {
            this.drawHeaders(c, parent);
        }
    }

    /**
     * Every callback clears headerViews, because a position may now have a different header id or
     * header content; headerFlags is reset only where positions changed.
     */
    public class HeaderDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // A full data change clears every header view and every flag, including the saved
            // flags of removed items.
            StickyHeaderDecoration.this.headerCache.headerViews.clear();
            StickyHeaderDecoration.this.headerCache.headerFlags.clear();
            StickyHeaderDecoration.this.headerCache.removedHeaderFlags.clear();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            StickyHeaderDecoration.this.headerCache.headerViews.clear();
            // Example: start 2, count 3 and list size 10 reset indices 2 through 5.
            if (positionStart < StickyHeaderDecoration.this.headerCache.headerFlags.size()) {
                int start = Math.min(positionStart, StickyHeaderDecoration.this.headerCache.headerFlags.size());
                // Also reset the item after the range, whose header flag depends on the changed items
                int end = Math.min(positionStart + itemCount + 1, StickyHeaderDecoration.this.headerCache.headerFlags.size());

                for(int i = start; i < end; ++i) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(i, null);
                }
            }

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            StickyHeaderDecoration.this.headerCache.headerViews.clear();
            // Nulls are inserted only when the list already reaches positionStart; a shorter list
            // is extended later by isHeaderPosition.
            if (StickyHeaderDecoration.this.headerCache.headerFlags.size() > positionStart) {
                for(int i = 0; i < itemCount; ++i) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.add(positionStart, null);
                }
            }

            // The item that now follows the inserted block has a new predecessor; e.g. size 5 with
            // 2 inserted at 1 gives nulls at 1 and 2, and index 3 is reset too.
            if (StickyHeaderDecoration.this.headerCache.headerFlags.size() > positionStart + itemCount) {
                StickyHeaderDecoration.this.headerCache.headerFlags.set(positionStart + itemCount, null);
            }

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            StickyHeaderDecoration.this.headerCache.headerViews.clear();
            if (StickyHeaderDecoration.this.headerCache.headerFlags.size() > positionStart + itemCount) {
                RecyclerView.ViewHolder holder;
                int i;
                for(i = 0; i < itemCount; ++i) {
                    // Before the entries are dropped, the flags of removed items that still have
                    // holders are saved by item id; a saved null makes getItemOffsets compute the
                    // flag itself.
                    holder = StickyHeaderDecoration.this.headerCache.recyclerView.findViewHolderForPosition(positionStart + i);
                    if (holder != null) {
                        StickyHeaderDecoration.this.headerCache.removedHeaderFlags.put(holder.getItemId(), StickyHeaderDecoration.this.headerCache.headerFlags.get(positionStart + i));
                    }
                }

                // The item after the block gets a new predecessor, and it is reset before the
                // removal; e.g. size 8 with 2 removed at 3 nulls index 5, which then becomes index
                // 3.
                StickyHeaderDecoration.this.headerCache.headerFlags.set(positionStart + itemCount, null);

                for(i = 0; i < itemCount; ++i) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.remove(positionStart);
                }
            }

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            StickyHeaderDecoration.this.headerCache.headerViews.clear();
            // Pads the list with nulls so every index up to the larger of the two positions can be
            // set below.
            int topBoundary = Math.min(fromPosition, toPosition);
            int bottomBoundary = Math.max(fromPosition, toPosition);

            for(int i = topBoundary; i <= bottomBoundary; ++i) {
                if (i >= StickyHeaderDecoration.this.headerCache.headerFlags.size()) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.add(null);
                }
            }

            long headerId;
            long previousHeaderId;
            long nextHeaderId;
            // On a move down, flags are recomputed at fromPosition and the item after it, then at
            // toPosition and its successor when one exists; position 0 is always a header.
            if (fromPosition < toPosition) {
                if (fromPosition == 0) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(0, true);
                } else {
                    headerId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition);
                    previousHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition - 1);
                    nextHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition + 1);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition, headerId != previousHeaderId);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition + 1, headerId != nextHeaderId);
                }

                headerId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition);
                previousHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition - 1);
                StickyHeaderDecoration.this.headerCache.headerFlags.set(toPosition, headerId != previousHeaderId);
                if (toPosition < StickyHeaderDecoration.this.headerCache.headerFlags.size() - 1) {
                    nextHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition + 1);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(toPosition + 1, headerId != nextHeaderId);
                }
            } else if (fromPosition > toPosition) {
                if (toPosition == 0) {
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(0, true);
                } else {
                    headerId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition);
                    previousHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition - 1);
                    nextHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(toPosition + 1);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(toPosition, headerId != previousHeaderId);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(toPosition + 1, headerId != nextHeaderId);
                }

                headerId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition);
                previousHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition - 1);
                StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition, headerId != previousHeaderId);
                if (fromPosition < StickyHeaderDecoration.this.headerCache.headerFlags.size() - 1) {
                    nextHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition + 1);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition + 1, headerId != nextHeaderId);
                }
            } else if (fromPosition == 0) {
                StickyHeaderDecoration.this.headerCache.headerFlags.set(0, true);
            } else {
                headerId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition);
                previousHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition - 1);
                StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition, headerId != previousHeaderId);
                if (fromPosition < StickyHeaderDecoration.this.headerCache.headerFlags.size() - 1) {
                    nextHeaderId = StickyHeaderDecoration.this.headerCache.headerAdapter.getHeaderId(fromPosition + 1);
                    StickyHeaderDecoration.this.headerCache.headerFlags.set(fromPosition + 1, headerId != nextHeaderId);
                }
            }

        }
    }

}
