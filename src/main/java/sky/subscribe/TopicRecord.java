/*
 * One indicator id with its string values, as stored by IndicatorList, which keeps records sorted
 * by id.
 */
package sky.subscribe;

import java.util.Vector;

public class TopicRecord {
    public short indicatorId;
    public Vector indicatorValueList = new Vector();

    @Override
    public String toString() {
        return new StringBuilder("SubscribeTopicRecord{indicatorId=").append(this.indicatorId).append(", indicatorValueList=").append(this.indicatorValueList == null ? "null" : this.indicatorValueList.toString()).append('}').toString();
    }
}
