package wind.rtcbase.ui.paginate;

import androidx.recyclerview.widget.RecyclerView;

import wind.rtcbase.ui.paginate.recycler.RecyclerPaginate;

/**
 * Callers only need setHasMoreDataToLoad and unbind, whatever list backs the paging.
 */
public abstract class Paginate {

	/**
	 * Always builds the RecyclerView implementation, and the callbacks go straight to its builder.
	 */
	public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
		return new RecyclerPaginate.Builder(recyclerView, callbacks);
	}

	/**
	 * 是否有更多数据可以加载
	 *
	 * @param hasMoreDataToLoad true,更多 false,没了
	 */
	public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);

	/**
	 * Unbinds paginate from recycler view.
	 */
	public abstract void unbind();

	public interface Callbacks {

		/**
		 * Fire when need to load more items. You should set hasMoreDataToLoad to false when there are no more items to load.
		 */
		void onLoadMore();

		/**
		 * Returns true when load operation is in progress.
		 * @return 是否正在加载数据
		 */
		boolean isLoading();

		/**
		 * Returns true, when all items are loaded. Pagination will be disabled.
		 * @return 是否全部加载完毕
		 */
		boolean hasLoadedAllItems();
	}
}
