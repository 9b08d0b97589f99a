package com.selmetix.lib.pui.paginate.recycler;

/**
 * Provides the span size for the loading list item in a {@link androidx.recyclerview.widget.GridLayoutManager}.
 */
public interface LoadingListItemSpanLookup {

    /**
     * Obtain the span size of the loading list item.
     *
     * @return The span size of the loading list item.
     */
    int getSpanSize();
}
