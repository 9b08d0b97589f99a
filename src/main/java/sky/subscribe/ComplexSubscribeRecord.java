/*
 * One indicator's entry in the merged list: refCount counts the topic subscriptions using it, and
 * partition reads it with completeTag and sets statusLockTag when the id is written out.
 */
package sky.subscribe;

/**
 * 复杂订阅内容体中的一条记录
 */
public class ComplexSubscribeRecord
{
	/**
	 * 指标ID
	 */
	public short indicatorId;
	/**
	 * 引用计数
	 */
	public short refCount;
	/**
	 * 是否完成订阅
	 */
	public boolean completeTag;
	/**
	 * 是否需要处理
	 */
	public boolean statusLockTag;

	@Override
	public String toString()
	{
		return "ComplexSubscribeContentRecord{" +
				"indicatorId=" + indicatorId +
				", refCount=" + refCount +
				", completeTag=" + completeTag +
				", statusLockTag=" + statusLockTag +
				'}';
	}
}
