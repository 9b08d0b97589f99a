package wind.rtcbase.ui.paginate.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.R;

/**
 * Integrate with Paginate. Define view types, view holders and bind data to view holder.
 */
public interface LoadingListItemCreator {

	/**
	 * Creates the view holder for the loading item.
	 */
	RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * Creates the view holder for the end item shown when all data is loaded.
	 */
	RecyclerView.ViewHolder onEndHolder(ViewGroup parent, int viewType);

	/**
	 * Binds the loading item.
	 */
	void onBindViewHolder(RecyclerView.ViewHolder holder, int position);


	/**
	 * Binds the end item.
	 */
	void onBindEndHolder(RecyclerView.ViewHolder holder, int position);

	/**
	 * 是否显示结束
	 */
	boolean showCompleteItem();

	/**
	 * These are static layouts with no binding, and the end row is always allowed once data
	 * exists.
	 */
	LoadingListItemCreator DEFAULT = new LoadingListItemCreator() {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing parent with attachToRoot false keeps its layout params but leaves attaching
			// the view to RecyclerView.
			View loadingItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
			// The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
			return new RecyclerView.ViewHolder(loadingItemView) {
			};
		}

		@Override
		public RecyclerView.ViewHolder onEndHolder(ViewGroup parent, int viewType) {
			View loadingItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_loading_end, parent, false);
			return new RecyclerView.ViewHolder(loadingItemView) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		}

		@Override
		public void onBindEndHolder(RecyclerView.ViewHolder holder, int position) {

		}

		@Override
		public boolean showCompleteItem() {
			// Returning false here would make WrapperAdapter drop the end row after loading
			// completes.
			return true;
		}
	};
}
