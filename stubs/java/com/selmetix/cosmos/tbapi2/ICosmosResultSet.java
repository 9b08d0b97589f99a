// Stand-in for the Cosmos quote client's ICosmosResultSet (the cursor over an answer's records),
// written from the members that CosmosResultSet implements.
package com.selmetix.cosmos.tbapi2;

import com.selmetix.cosmos.tbapi2.impl.LongThumbNail;

import java.io.IOException;

public interface ICosmosResultSet {
    boolean absolute(int row);

    boolean first();

    boolean next();

    int getCurRow();

    int getRecordCount();

    int getColumnIndex(String colName);

    ITableMeta getTableMeta();

    byte getByte(int columnIndex);

    byte getFlag(int columnIndex);

    short getShort(int columnIndex);

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    long getLTCTime(int columnIndex);

    float getFloat(int columnIndex);

    double getDouble(int columnIndex);

    double getPrice64(int columnIndex);

    String getDict(int columnIndex);

    String getString(int columnIndex) throws IOException;

    String getVString(int columnIndex) throws IOException;

    LongThumbNail getThumbNail(int columnIndex);
}
