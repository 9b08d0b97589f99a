/*
 * ChannelTable kept as a Vector of IndicatorItem sorted by signed id, with no duplicates. addValue
 * and containsValue both locate the id through findRecord. addValue inserts at the returned
 * insertion point, and containsValue removes the id it finds, so a true result means the set has
 * just lost that id.
 */
package sky.subscribe;

import app.session.model.ChannelTable;

import java.util.Vector;

/**
 * 指标信息简单类
 */
public class IndicatorSet implements ChannelTable
{
	public Vector items = new Vector();

	@Override
	public short readShort(int i)
	{
		// An index out of range reads as 0, which callers cannot tell apart from a stored id 0.
		if (i >= 0 && i < items.size())
			return ((IndicatorItem)items.elementAt(i)).indicatorId;
		else
			return 0;
	}

	@Override
	public void removeAt(int i)
	{
		items.removeElementAt(i); //删除指标
	}

	/**
	 * 二分法查找并删除指标编号
	 *
	 * @param value 指标编号
	 * @return 是否删除成功
	 */
	@Override
	public boolean containsValue(short value)
	{
		SearchResult result = findRecord(value);
		if (result.found)
		{
			items.removeElementAt(result.index); //删除指标
			return true;
		}
		else
			return false;
	}

	@Override
	public ChannelTable copy()
	{
		// Each item is rebuilt, so the copy shares no IndicatorItem with this set.
		IndicatorSet retIndicatorSet = new IndicatorSet();

		for(int i=0; i<items.size(); i++)
		{
			IndicatorItem cIndicatorItem = new IndicatorItem();
			cIndicatorItem.indicatorId = ((IndicatorItem)items.elementAt(i)).indicatorId;
			retIndicatorSet.items.addElement(cIndicatorItem);
		}

		return retIndicatorSet;
	}

	/**
	 * 二分法存储指标信息
	 *
	 * @param value 指标编号
	 * @return 就否存储成功
	 */
	@Override
	public boolean addValue(short value)
	{
		// Adding 4 to [-5, 2, 8]: mid 1 moves low to 2, then mid 2 moves high to 1, giving index 2
		// and [-5, 2, 4, 8]. Adding 2 again returns false.
		SearchResult result = findRecord(value);
		if (!result.found)
		{
			IndicatorItem cIndicatorItem = new IndicatorItem();
			cIndicatorItem.indicatorId = value;
			items.insertElementAt(cIndicatorItem, result.index);//存储指标到指定位置
			return true;
		}
		else
			return false;
	}

	/**
	 * 查找订阅列表中的记录
	 *
	 * @param value
	 * @return
	 */
	public final SearchResult findRecord(short value)
	{
		SearchResult retSearchResult = new SearchResult();
		int low = 0, hight = items.size() - 1;
		int mid = 0;

		while(low <= hight)
		{
			mid = (hight + low) / 2; //二分法求中间位置
			IndicatorItem cIndicatorItem = (IndicatorItem)items.elementAt(mid);

			if(cIndicatorItem.indicatorId == value)
			{
				retSearchResult.index = mid;
				retSearchResult.found = true;
				break;
			}
			else if(cIndicatorItem.indicatorId < value)
			{
				low = mid + 1;
				retSearchResult.index = low;
			}
			else
			{
				hight = mid - 1;
				retSearchResult.index = mid;
			}
		}
		return retSearchResult;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}
}
