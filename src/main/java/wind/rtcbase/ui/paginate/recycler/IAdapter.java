package wind.rtcbase.ui.paginate.recycler;

/**
 * If the wrapped adapter implements this, WrapperAdapter uses dataEmpty() instead of
 * getItemCount() to decide on the end row.
 */
public interface IAdapter {

	/**
	 * 判断当前 Adapter 数据是否为空
	 *
	 * @return true 为空
	 */
	boolean dataEmpty();
}
