package sky.subscribe;

import java.util.Vector;

/**
 * 主题条目
 */
public class TopicEntry
{
	/**
	 * 主题ID
	 */
	public short topicId;
	/**
	 * 主题对应的指标编号
	 */
	public Vector indicators = new Vector();
}
