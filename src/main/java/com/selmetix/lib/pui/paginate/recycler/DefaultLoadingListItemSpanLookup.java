/*
 * Gives the loading row a span equal to the grid's span count so that it fills a whole row, for
 * example 3 in a three-column GridLayoutManager; any other layout manager gets 1. The count is
 * read once, when the object is built.
 */
package com.selmetix.lib.pui.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Default implementation of {@link LoadingListItemSpanLookup}.
 */
public class DefaultLoadingListItemSpanLookup implements LoadingListItemSpanLookup {

    private final int loadingListItemSpan;

    public DefaultLoadingListItemSpanLookup(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            loadingListItemSpan = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            loadingListItemSpan = 1;
        }
    }

    @Override
    public int getSpanSize() {
        return loadingListItemSpan;
    }
}
