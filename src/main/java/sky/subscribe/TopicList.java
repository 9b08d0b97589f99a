/*
 * Parses a topic table from the bytes held in reader and appends one TopicEntry per topic to
 * topicList; reader must be set first. getTopic returns an entry by position, or null when the
 * index is out of range.
 */
package sky.subscribe;

import app.net.packet.PacketStream;

import java.util.Vector;

/**
 * 主题列表
 */
public class TopicList
{
	/**
	 * 主题表
	 */
	public Vector topicList = new Vector();
	/**
	 * 数据读取缓冲区
	 */
	public PacketStream reader;

	/**
	 * 读取整个主题表
	 *
	 * @return
	 */
	public boolean readTopics()
	{
		try
		{
			// Each topic is a short id and a short indicator count, then per indicator a short
			// byte length and a UTF-8 code. A null reader or short data is caught and returns
			// false, keeping any entries already appended.
			reader = new PacketStream(reader.toByteArray(),0,0,false);
			short sTopicCount = reader.readShortValue();
			for(int i=0; i<sTopicCount; i++)
			{
				TopicEntry cTopic = new TopicEntry();

				cTopic.topicId = reader.readShortValue();
				int iIndicatorCount = reader.readShortValue();
				for(int j=0; j< iIndicatorCount; j++)
				{
					short ilen = reader.readShortValue();
					String sIndicatorCode = reader.readUtf8String(ilen);
					cTopic.indicators.addElement(sIndicatorCode);
				}
				topicList.addElement(cTopic);
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取主题
	 *
	 * @param index
	 * @return
	 */
	public TopicEntry getTopic(int index)
	{
		if(index < 0 || index > topicList.size()-1)
			return null;

		return (TopicEntry)topicList.elementAt(index);
	}
}
