/*
 * An abstract pagination controller: callers supply Callbacks that request more data and report
 * whether a load is running or all items are in, and with() starts building the RecyclerView-based
 * implementation.
 */
package com.selmetix.lib.pui.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.paginate.recycler.RecyclerPaginate;

public abstract class Paginate {

    public interface Callbacks {
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    public abstract void unbind();

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginate.Builder(recyclerView, callbacks);
    }

    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);
}
