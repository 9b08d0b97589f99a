/*
 * Holds one subscription id, its topics with each topic's indicator table, and a merged
 * ComplexSubscribeContent counting how many topics use each indicator. The add and remove methods
 * keep the tables and the counts in step. They edit the caller's ChannelTable so that only ids
 * actually added or removed change the counts.
 */
package sky.subscribe;

import app.session.model.ChannelTable;
import app.session.model.MessageBuffer;

import java.util.Vector;

/**
 * 复杂订阅主题
 */
public class ComplexSubscribeTopic
{
	/**
	 * 订阅标识
	 */
	public short subscribId;
	/**
	 * 订阅类型
	 */
	public byte subscribeClass;
	/**
	 * 已订阅的主题内容
	 */
	public Vector topics;
	/**
	 * 主题对应的指标编号
	 */
	public Vector topicContents;
	/**
	 * 合并的订阅计数内容
	 */
	public ComplexSubscribeContent content = new ComplexSubscribeContent();
	/**
	 * 新订阅请求的主题
	 */
	public MessageBuffer subscribeTopic;

	/**
	 * Passes every string of every row to addRecordValue, paired with that row's short value, and
	 * keeps the resulting IndicatorList as subscribeTopic.
	 */
	public ComplexSubscribeTopic(short subscribId, byte compressClass, MessageBuffer subscTopic)
	{
		IndicatorList indicatorList = new IndicatorList();
		for(int i=0; i<subscTopic.getCount(); i++)
		{
			Vector row = subscTopic.getRow(i);
			for(int j=0; j<row.size(); j++)
			{
				indicatorList.addRecordValue(subscTopic.getShortAt(i), (String)row.elementAt(j));
			}
		}

		this.subscribeTopic = indicatorList;
		this.subscribId = subscribId;
		this.subscribeClass = compressClass;
		topics = new Vector();
		topicContents = new Vector();
	}

	/**
	 * 添加订阅内容
	 *
	 * @param topic
	 * @param cSubscTopic
	 */
	public void addSubscription(MessageBuffer topic, ChannelTable cSubscTopic)
	{
		// Topics match by equals. For a known topic, ids the stored table already holds are
		// removed from cSubscTopic, walking backwards so removeAt does not shift unvisited
		// entries. For example, stored {3, 7} plus {7, 9} stores 9 and leaves cSubscTopic as {9}.
		int topicIndex = topics.indexOf(topic);
		if (topicIndex != -1)
		{
			ChannelTable oldContents = (ChannelTable)topicContents.elementAt(topicIndex);
			ChannelTable pNewContent = cSubscTopic;
			for (int i=pNewContent.getCount()-1; i>=0; i--)
			{
				short indicatorID = pNewContent.readShort(i);
				if ( !oldContents.addValue(indicatorID))
					pNewContent.removeAt(i);
			}
		}
		else
		{
			topics.addElement(topic);
			topicContents.addElement(cSubscTopic.copy());
		}

		// 合并到订阅计数: 已存在的指标增加引用, 否则按序插入新记录
		for (int i=cSubscTopic.getCount()-1; i>=0; i--)
		{
			// A found id gains one reference; a new id is inserted at the returned insertion point
			// with refCount 1, which keeps the merged list sorted.
			SearchResult result = content.findRecordIndex(cSubscTopic.readShort(i));
			if (result.found)
			{
				((ComplexSubscribeRecord)content.complexContent.elementAt(result.index)).refCount++;
			}
			else
			{
				ComplexSubscribeRecord record = new ComplexSubscribeRecord();
				record.indicatorId = cSubscTopic.readShort(i);
				record.completeTag = false;
				record.statusLockTag = false;
				record.refCount = 1;
				content.complexContent.insertElementAt(record, result.index);
			}
		}
	}

	/**
	 * 删除订阅内容
	 *
	 * @param topic
	 * @param cSubscTopic
	 */
	public void removeSubscription(MessageBuffer topic, ChannelTable cSubscTopic)
	{
		int topicIndex = topics.indexOf(topic);
		if(topicIndex != -1)
		{
			ChannelTable topicContent = (ChannelTable)topicContents.elementAt(topicIndex);
			
			for(int i=cSubscTopic.getCount()-1; i>=0; i--)
			{
				// As IndicatorSet implements it, containsValue deletes the id from the stored
				// table on a hit, so this loop both removes the ids and drops from cSubscTopic
				// those the topic never held.
				if (!topicContent.containsValue(cSubscTopic.readShort(i)))
					cSubscTopic.removeAt(i);
			}			

			// 减少合并订阅计数中对应指标的引用
			for(int i=cSubscTopic.getCount()-1; i>=0; i--)
			{
				SearchResult result = content.findRecordIndex(cSubscTopic.readShort(i));
				if (result.found)
					((ComplexSubscribeRecord)content.complexContent.elementAt(result.index)).refCount--;
			}
			// Records that reach refCount 0 stay in the merged list for partition to unsubscribe;
			// only an emptied topic is dropped.
			if(topicContent.getCount() <= 0)
			{
				topics.removeElementAt(topicIndex);
				topicContents.removeElementAt(topicIndex);
			}			
		}
	}

	@Override
	public String toString()
	{
		return "ComplexSubscribeTopic{" +
				"subscribId=" + subscribId +
				", subscribeClass=" + subscribeClass +
				", mergedContent=" + (content == null ? "null" : content.toString()) +
				", subscribeTopic=" + (subscribeTopic == null || subscribeTopic.getAllRows() == null ? "null" : subscribeTopic.getAllRows().toString()) +
				'}';
	}
}
