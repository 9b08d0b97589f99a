package wind.rtcbase.ui.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Default paginate LoadingListItemSpanLookup. Simply fetch spanCount from GridLayoutManager if
 * layout manager is GridLayoutManager. Otherwise it always returns 1.
 */
public class DefaultLoadingListItemSpanLookup implements LoadingListItemSpanLookup {

	private final int loadingListItemSpan;

	public DefaultLoadingListItemSpanLookup(RecyclerView.LayoutManager layoutManager) {
		// The span count is read only once, so a later setSpanCount is not reflected. For example,
		// 3 columns give span 3, so the loading row fills a whole line.
		if (layoutManager instanceof GridLayoutManager) {
			loadingListItemSpan = ((GridLayoutManager) layoutManager).getSpanCount();
		} else {
			// Any other manager, including null, gives a single span.
			loadingListItemSpan = 1;
		}
	}

	@Override
	public int getSpanSize() {
		return loadingListItemSpan;
	}
}
