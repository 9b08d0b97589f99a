// Stand-in for the Cosmos quote client's ITableFrame (one answer of the native client), written
// from the members that TableFrame implements and ParserUtil reads.
package com.selmetix.cosmos.tbapi2;

public interface ITableFrame {
    short getCoordQueryTime();

    ICosmosResultSet getCosmosResultSet();

    short getQueryTime();

    int getRowBegin();

    ITableMeta getTableMeta();

    ITableProperties getTableProperties();

    int getTotalRecords();

    void setCosmosResultSet(ICosmosResultSet rs);

    void setTableMeta(ITableMeta tableMeta);

    void setTableProperties(ITableProperties tableProperties);
}
