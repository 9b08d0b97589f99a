// Stand-in for the Cosmos quote client's ITableMeta (a table's field layout as the native client
// gives it), written from the calls of CosmosResultSet and ParserUtil.
package com.selmetix.cosmos.tbapi2;

public interface ITableMeta {
    int getRecordSize();

    int getFieldCount();

    FieldInfo getFieldInfo(int columnIndex);

    int getColumnIndex(String colName);
}
