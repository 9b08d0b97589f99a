/*
 * Wraps Paginate with its own loading and all-loaded flags, so callers only supply an
 * onLoadListener and report each result. bind builds the paginator and then calls
 * loadComplete(true), so it starts in the all-loaded state and shows no loading row until
 * loadComplete(false) follows the first page. onLoadMore sets the loading flag, which stays set
 * until loadComplete or loadError clears it.
 */
package com.selmetix.lib.pui.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.paginate.recycler.LoadingListItemCreator;

public class PaginateHelper {
    /**
     * isLoadAll starts true, so the callbacks report no more data before the first loadComplete.
     */
    private boolean isLoading = false, isLoadAll = true;
    private onLoadListener mOnLoadMoreListener;
    private Paginate mPaginate;
    private int trigger;

    public PaginateHelper() {
        // 3 is the default passed to setLoadingTriggerThreshold.
        this(3);
    }

    public PaginateHelper(int trigger) {
        this.trigger = trigger;
    }

    public void bind(RecyclerView recyclerView, LoadingListItemCreator creator, onLoadListener listener) {
        mOnLoadMoreListener = listener;
        mPaginate = Paginate
                .with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(trigger)
                .setLoadingListItemCreator(creator)
                .addLoadingListItem(true)
                .build();
        loadComplete(true);
    }

    public Paginate getPaginate() {
        return mPaginate;
    }

    public Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            isLoading = true;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return isLoadAll;
        }
    };

    public void loadComplete(boolean isLoadAll) {
        this.isLoadAll = isLoadAll;
        isLoading = false;
        // bind must run first, because mPaginate is only assigned there.
        mPaginate.setHasMoreDataToLoad(!isLoadAll);
    }

    public void loadError() {
        // isLoadAll is left as it is, so a later scroll can request the same page again.
        isLoading = false;
    }

    public interface onLoadListener {
        void onLoadMore();
    }
}
