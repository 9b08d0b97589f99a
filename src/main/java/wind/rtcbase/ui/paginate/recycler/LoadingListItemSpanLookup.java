package wind.rtcbase.ui.paginate.recycler;

/**
 * Integrate with RecyclerPaginate.Builder in order to define the span of the loading item.
 */
public interface LoadingListItemSpanLookup {

	/**
	 * Get span size of the loading list item at default position.
	 *
	 * @return loading list item span size
	 */
	int getSpanSize();
}
