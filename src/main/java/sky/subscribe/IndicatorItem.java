package sky.subscribe;

/**
 * 指标子项
 */
public class IndicatorItem
{
	/**
	 * 指标ID
	 */
	public short indicatorId;
}
