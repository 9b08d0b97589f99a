/*
 * Stores a subscription key as TopicRecords kept sorted by indicator id, each holding a list of
 * distinct string values. putRow feeds values one at a time into addRecordValue, which
 * binary-searches for the id and either appends to the existing record or inserts a new record at
 * the search position. The getters read records by position, so index i refers to the record with
 * the i-th smallest id. Out-of-range reads return 0 or null rather than throwing.
 */
package sky.subscribe;

import app.session.model.MessageBuffer;
import app.session.model.SessionListener;

import java.util.Vector;

public class IndicatorList implements MessageBuffer {
    public Vector rows;
    public SessionListener listener;

    public IndicatorList() {
        rows = new Vector();
    }

    @Override
    public void setListener(SessionListener sessionListener) {
        this.listener = sessionListener;
    }

    @Override
    public SessionListener getListener() {
        return this.listener;
    }

    @Override
    public short getShortAt(int i) {
        if (i < 0 || i >= rows.size()) {
            return 0;
        }
        return ((TopicRecord) rows.elementAt(i)).indicatorId;
    }

    @Override
    public Vector getRow(int i) {
        if (i < 0 || i >= rows.size()) {
            return null;
        }
        return ((TopicRecord) rows.elementAt(i)).indicatorValueList;
    }

    @Override
    public void putRow(short s, Vector vector) {//此vector是value列表。
        // Every value goes through addRecordValue, so a value repeated in the vector, or one
        // already stored for this id, is added only once.
        for( int index = 0 ; index < vector.size() ; index++ ) {
            addRecordValue(s, (String) vector.elementAt(index));
        }
    }

    @Override
    public Vector getAllRows() {
        return this.rows;
    }

    /** Inserts the value into the record for the indicator id, keeping records sorted by id. */
    public void addRecordValue(short indicatorId, String indicatorValue) {
        int position = 0;
        boolean found;
        int high = rows.size() - 1;
        int low = 0;
        while (true) {
            if (low > high) {
                found = false;
                break;
            }
            position = (high + low) / 2;
            short value = ((TopicRecord) rows.elementAt(position)).indicatorId;
            if (value == indicatorId) {
                found = true;
                break;
            } else if (value < indicatorId) {
                // After a smaller id, position and low move past the middle; after a larger one,
                // position stays at the middle. When the loop ends, position is therefore the
                // insertion point: ids [2,5] with key 3 give position 1, and with key 7 give
                // position 2, which appends.
                position = position + 1;
                low = position;
            } else {
                high = position - 1;
            }
        }
        if (!found) {
            TopicRecord topicRecord = new TopicRecord();
            topicRecord.indicatorId = indicatorId;
            topicRecord.indicatorValueList.addElement(indicatorValue);
            rows.insertElementAt(topicRecord, position);
            return;
        }
        TopicRecord existingRecord = (TopicRecord) rows.elementAt(position);
        // A value already in the record is ignored, so each id's list stays free of duplicates.
        if (!existingRecord.indicatorValueList.contains(indicatorValue)) {
            existingRecord.indicatorValueList.addElement(indicatorValue);
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }
}
