/*
 * Merged, reference-counted list of indicator ids, sorted by id read as unsigned.
 * ComplexSubscribeTopic looks up and inserts records through findRecordIndex, and partition then
 * scans the list and writes the ids to subscribe and the ids to unsubscribe into two streams.
 */
package sky.subscribe;

import app.net.packet.PacketStream;

import java.io.IOException;
import java.util.Vector;

/**
 * 复杂订阅内容体
 */
public class ComplexSubscribeContent
{
	/**
	 * 合并订阅内容
	 */
	public Vector complexContent = new Vector();
	/**
	 * 是否曾经订阅过
	 */
	public boolean everSubscribed;
	/**
	 * 是否需要取消订阅
	 */
	public boolean needCancelSubscribe;
	/**
	 * 订阅指标
	 */
	public int subscribeContentCount;
	/**
	 * 退订指标
	 */
	public int unSubscribeContentCount;

	/**
	 * 查找订阅列表中的记录
	 *
	 * @param value 指标编号
	 * @return 搜索结果
	 */
	public final SearchResult findRecordIndex(short value)
	{
		// Returns the match index, or the insertion point that keeps the list sorted. Equality
		// compares signed shorts while ordering compares unsigned ones, so -1 (65535) sorts after
		// 100. Searching 6 in [2, 5, 9] moves low to 2, then high to 1, giving index 2; an empty
		// list gives 0.
		SearchResult retSearchResult = new SearchResult();
		int low = 0, hight = complexContent.size() - 1;
		int mid = 0;		
		
		while(low <= hight)
		{
			mid = (hight + low) / 2;
			ComplexSubscribeRecord cSubscribeRecord = (ComplexSubscribeRecord)complexContent.elementAt(mid);
			
			if(cSubscribeRecord.indicatorId == value)
			{
				retSearchResult.index = mid;
				retSearchResult.found = true;
				break;
			}
			else if(Short.toUnsignedInt(cSubscribeRecord.indicatorId) < Short.toUnsignedInt(value))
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

	/**
	 * 根据本地订阅列表生成订阅报文
	 *
	 * @param subscList
	 * @param unsubList
	 */
	public synchronized void partition(PacketStream subscList, PacketStream unsubList)
	{
		// Each call resets the summary. everSubscribed ends true if any record is complete, and
		// needCancelSubscribe stays true only when no record has refCount above 0, which includes
		// an empty list.
		int i = 0;
		everSubscribed = false;
		needCancelSubscribe = true;		
		subscribeContentCount = 0;
		unSubscribeContentCount = 0;

		try
		{
			for(i = 0; i < complexContent.size(); i++)
			{
				ComplexSubscribeRecord cSubscribeRecord = (ComplexSubscribeRecord)complexContent.elementAt(i);
				if(cSubscribeRecord.completeTag)
					everSubscribed = true;
				if(cSubscribeRecord.refCount > 0)
					needCancelSubscribe = false;

				if(cSubscribeRecord.refCount > 0 && !cSubscribeRecord.completeTag)
				{
					subscList.writeShort(cSubscribeRecord.indicatorId); //需要新增的指标
					cSubscribeRecord.statusLockTag = true;
					subscribeContentCount++;
				}
				else if(cSubscribeRecord.completeTag && cSubscribeRecord.refCount <= 0)
				{
					unsubList.writeShort(cSubscribeRecord.indicatorId); //需要退订的指标
					cSubscribeRecord.statusLockTag = true;
					unSubscribeContentCount++;
				}
			}
		}
		catch (IOException e)
		{
			// An IOException ends the scan early, leaving counts and flags for the records visited
			// so far.
			e.printStackTrace();
		}
	}

	@Override
	public String toString()
	{
		return "ComplexSubscribeContent{" +
				"complexContent=" + (complexContent == null ? "null" : complexContent.toString()) +
				", everSubscribe=" + everSubscribed +
				", needCancelSubscribe=" + needCancelSubscribe +
				", subscribeContentCount=" + subscribeContentCount +
				", unSubscribeContentCount=" + unSubscribeContentCount +
				'}';
	}
}
