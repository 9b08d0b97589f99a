/*
 * Wraps an existing RecyclerView adapter and adds at most one extra row at the end: a loading row
 * while more data may come, or an end row once hasMoreDataToLoad(false) was called and
 * showCompleted allows it. getItemCount, getDecorationPosition and isDecorateItem read the
 * hasCompleted flag and showCompleted to agree on whether that row exists and where. Each adapter
 * callback sends the decoration position or view type to the LoadingListItemCreator and everything
 * else to the wrapped adapter.
 */
package wind.rtcbase.ui.paginate.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// int.Max - magic number is a way to avoid collision with values returned from adapter.getItemViewType()
	public static final int ITEM_VIEW_TYPE_END = Integer.MAX_VALUE - 51;
	private static final int ITEM_VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;

	private final RecyclerView.Adapter wrappedAdapter;
	private final LoadingListItemCreator loadingListItemCreator;

	private boolean hasCompleted = false;

	public WrapperAdapter(RecyclerView.Adapter wrappedAdapter, LoadingListItemCreator loadingListItemCreator) {
		this.wrappedAdapter = wrappedAdapter;
		this.loadingListItemCreator = loadingListItemCreator;
	}


	/**
	 * Returns the last position whenever getItemCount added the extra row, otherwise -1 so no
	 * position matches. Example: 10 wrapped items while loading gives count 11 and decoration 10;
	 * completed with empty data gives count 0 and -1.
	 */
	private int getDecorationPosition() {
		// 判断是否有数据，优先判断是不是需要显示数据加载完成
		if (this.showCompleted() || !hasCompleted) return this.getItemCount() - 1;

		// 如果没有数据，则不显示 "没有更多人了"
		return -1;
	}

	private boolean showCompleted() {
		// An IAdapter reports emptiness itself through dataEmpty; any other adapter counts as
		// empty only when its item count is 0.
		if (this.wrappedAdapter instanceof IAdapter) {
			// 自定义的 Adapter
			if (!((IAdapter) wrappedAdapter).dataEmpty() && this.loadingListItemCreator.showCompleteItem()) {
				return true;
			}
		} else {
			if (this.wrappedAdapter.getItemCount() != 0 && this.loadingListItemCreator.showCompleteItem()) {
				return true;
			}
		}
		return false;
	}

	public RecyclerView.Adapter getCustomAdapter() {
		return wrappedAdapter;
	}

	@Override
	public int getItemCount() {
		// 没有更多数据了，并且不需要显示 "没有更多人了"
		if (hasCompleted && !this.showCompleted()) {
			// 不要显示空数据
			return wrappedAdapter.getItemCount();
		}

		// 判断是否有数据，优先判断是不是需要显示数据加载完成
		return wrappedAdapter.getItemCount() + 1;
	}

	@Override
	public long getItemId(int position) {
		return isDecorateItem(position) ? RecyclerView.NO_ID : wrappedAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The decoration row is typed END once completed and LOADING before, which
		// onCreateViewHolder maps to the matching creator method.
		return isDecorateItem(position) ?
				hasCompleted ? ITEM_VIEW_TYPE_END : ITEM_VIEW_TYPE_LOADING
				: wrappedAdapter.getItemViewType(position);
	}

	public RecyclerView.Adapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	public void hasMoreDataToLoad(boolean hasMoreData) {
		// hasCompleted equal to hasMoreData means the state is really changing; repeated calls
		// with the same value skip the flip and the full refresh.
		if (hasCompleted == hasMoreData) {
			hasCompleted = !hasMoreData;
			notifyDataSetChanged();
		}
	}

	/**
	 * Will tell you if the given position should contain extra data i.e loading list item or some
	 * sort of decoration. It will return false if given position contains ordinary item.
	 */
	public boolean isDecorateItem(int position) {
		return position == getDecorationPosition();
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

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_VIEW_TYPE_LOADING) {
			return loadingListItemCreator.onCreateViewHolder(parent, viewType);
		} else if (viewType == ITEM_VIEW_TYPE_END) {
			return loadingListItemCreator.onEndHolder(parent, viewType);
		}
		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		int itemViewType = holder.getItemViewType();
		// Loading and end holders are created by the creator, not the wrapped adapter, so only the
		// wrapped adapter's own holders reach its lifecycle callbacks.
		if (itemViewType != ITEM_VIEW_TYPE_LOADING
				&& itemViewType != ITEM_VIEW_TYPE_END) {
			wrappedAdapter.onViewAttachedToWindow(holder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		int itemViewType = holder.getItemViewType();
		if (itemViewType != ITEM_VIEW_TYPE_LOADING
				&& itemViewType != ITEM_VIEW_TYPE_END) {
			wrappedAdapter.onViewDetachedFromWindow(holder);
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		int itemViewType = holder.getItemViewType();
		if (itemViewType != ITEM_VIEW_TYPE_LOADING && itemViewType != ITEM_VIEW_TYPE_END) {
			wrappedAdapter.onViewRecycled(holder);
		}
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
		// Forwarded so the wrapped adapter, whose getItemId serves the ordinary rows, follows the
		// same stable-id setting.
		wrappedAdapter.setHasStableIds(hasStableIds);
	}
}
