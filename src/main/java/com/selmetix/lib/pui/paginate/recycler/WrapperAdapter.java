/*
 * Appends one decoration row after the wrapped adapter's items and sends each RecyclerView call
 * either to the LoadingListItemCreator or to the wrapped adapter. hasCompleted, which
 * hasMoreDataToLoad switches, picks the row type: loading while more data may come, end after
 * that. The end row is dropped when showCompleted is false, that is when the wrapped data is empty
 * or the creator declines it. Positions before the decoration map directly to the wrapped adapter.
 */
package com.selmetix.lib.pui.paginate.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A wrapper for a RecyclerView.Adapter that adds an additional item
 * that represents the loading view (progress indicator), so that the underlying adapter
 * can behave transparently.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter wrappedAdapter;
    private final LoadingListItemCreator loadingListItemCreator;
    /**
     * These view types sit near Integer.MAX_VALUE, and the wrapped adapter must not use the same
     * values, or its rows would be routed to the creator.
     */
    private static final int ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;
    public static final int ITEM_VIEW_TYPE_END = Integer.MAX_VALUE - 51;
    private boolean hasCompleted = false;

    public WrapperAdapter(RecyclerView.Adapter wrappedAdapter, LoadingListItemCreator loadingListItemCreator) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadingListItemCreator = loadingListItemCreator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_LOADING) {
            return loadingListItemCreator.onCreateViewHolder(parent, viewType);
        } else if (viewType == ITEM_VIEW_TYPE_END) {
            return loadingListItemCreator.onEndHolder(parent, viewType);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isDecorateItem(position)) {
            if (hasCompleted) {
                loadingListItemCreator.onBindEndHolder(holder, position);
            } else {
                loadingListItemCreator.onBindViewHolder(holder, position);
            }
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    public boolean isDecorateItem(int position) {
        return position == getDecorationPosition();
    }

    private int getDecorationPosition() {
        // For example, with 10 wrapped items and loading not complete the count is 11 and the
        // decoration sits at 10; once complete with showCompleted false the count is 10 and -1
        // matches no position.
        return showCompleted() || !hasCompleted ? getItemCount() - 1 : -1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        // Decoration holders were not created by the wrapped adapter, so its attach, detach and
        // recycle callbacks are skipped for them.
        if (viewType != ITEM_VIEW_TYPE_LOADING && viewType != ITEM_VIEW_TYPE_END) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType != ITEM_VIEW_TYPE_LOADING && viewType != ITEM_VIEW_TYPE_END) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    @Override
    public int getItemCount() {
        return (hasCompleted && !showCompleted()) ? wrappedAdapter.getItemCount() : wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isDecorateItem(position)) {
            int viewType = hasCompleted ? ITEM_VIEW_TYPE_END : ITEM_VIEW_TYPE_LOADING;
            return viewType;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }
    }

    public void hasMoreDataToLoad(boolean moreDataToLoad) {
        // This runs only when the state really flips: for example, hasCompleted false with
        // moreDataToLoad false sets it true and refreshes, while repeated calls with the same
        // value do nothing.
        if (hasCompleted == moreDataToLoad) {
            this.hasCompleted = !moreDataToLoad;
            notifyDataSetChanged();
        }
    }

    private boolean showCompleted() {
        // An adapter that implements IAdapter reports emptiness itself; for any other adapter,
        // zero items counts as empty.
        return this.wrappedAdapter instanceof IAdapter ?
                !((IAdapter) this.wrappedAdapter).dataEmpty() && this.loadingListItemCreator.showCompleteItem() :
                wrappedAdapter.getItemCount() != 0 && this.loadingListItemCreator.showCompleteItem();
    }

    @Override
    public long getItemId(int position) {
        // The decoration row always gets the id -1, whether it shows the loading row or the end
        // row.
        return isDecorateItem(position) ? -1 : wrappedAdapter.getItemId(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // The flag is forwarded because getItemId returns the wrapped adapter's ids for every row
        // except the decoration.
        this.wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        if (viewType != ITEM_VIEW_TYPE_LOADING && viewType != ITEM_VIEW_TYPE_END) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    public RecyclerView.Adapter getCustomAdapter() {
        return wrappedAdapter;
    }

}
