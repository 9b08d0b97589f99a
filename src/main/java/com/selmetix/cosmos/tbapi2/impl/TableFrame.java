/*
 * Bundles one query response: the table's column metadata, its properties, a result set over its
 * rows, and counters such as total records and the first row's index. The owner fills it through
 * the setters and setExtInfo, and readers get the parts back through the ITableFrame getters. The
 * parts are stored as given, with no checks between them.
 */
package com.selmetix.cosmos.tbapi2.impl;

import com.selmetix.cosmos.tbapi2.ICosmosResultSet;
import com.selmetix.cosmos.tbapi2.ITableFrame;
import com.selmetix.cosmos.tbapi2.ITableMeta;
import com.selmetix.cosmos.tbapi2.ITableProperties;
import com.selmetix.cosmos.tbapi2.jna.JavaTableFrameExtInfo;

public class TableFrame implements ITableFrame {
  private String path_literal;
  private short query_time;
  private ITableMeta tableMeta;
  private ITableProperties tableProperties;
  private ICosmosResultSet resultSet;

  private short coord_query_time;
  private int total_records;
  private int row_begin;
  private short column_begin;
  private short column_end;
  private int flags;
  private byte accu_price64;
  private byte content_type;
  private int row_fixed;
  private short style_cols;
  private short totoal_cols;
  
  public TableFrame() {
    super();
  }
  
  @Override
  public short getCoordQueryTime() {
    return coord_query_time;
  }

  @Override
  public ICosmosResultSet getCosmosResultSet() {
    return resultSet;
  }

  @Override
  public short getQueryTime() {
    return query_time;
  }

  @Override
  public int getRowBegin() {
    return row_begin;
  }

  @Override
  public ITableMeta getTableMeta() {
    return tableMeta;
  }
  
  @Override
  public ITableProperties getTableProperties() {
    return tableProperties;
  }
  
  @Override
  public int getTotalRecords() {
    return total_records;
  }

  @Override
  public void setCosmosResultSet(ICosmosResultSet rs) {
    resultSet=rs;
  }
  
  public void setExtInfo(JavaTableFrameExtInfo extInfo)
  {
    // Copies seven fields from the native structure, so extInfo must be non-null.
    this.query_time=extInfo.query_time;
    this.coord_query_time=extInfo.coord_query_time;
    this.total_records=extInfo.total_records;
    this.row_begin=extInfo.row_begin;
    this.flags=extInfo.flags;
    this.row_fixed=extInfo.row_fixed;
    this.content_type=extInfo.content_type;    
  }
  
  @Override
  public void setTableMeta(ITableMeta tableMeta) {
    this.tableMeta=tableMeta;
  }

  @Override
  public void setTableProperties(ITableProperties tableProperties) {
    this.tableProperties=tableProperties;
  }

  @Override
  public String toString()
  {
    StringBuilder sbuilder=new StringBuilder(512).append("TotalRecord:");
    
    sbuilder.append(getTotalRecords());    
    sbuilder.append("\r\n");
    sbuilder.append("QueryTime:");
    sbuilder.append(getQueryTime());
    sbuilder.append("\r\n");

    // Meta, properties and result set are each written only when set, so a frame holding just
    // counters prints only the first two lines, such as "TotalRecord:0" and "QueryTime:0".
    if(tableMeta!=null)
    {
      sbuilder.append("Meta:");
      sbuilder.append(tableMeta.toString());
      sbuilder.append("\r\n");
    }
    
    if(tableProperties!=null)
    {
      sbuilder.append("Prop:");
      sbuilder.append(tableProperties.toString());
      sbuilder.append("\r\n");
    }
    
    if(resultSet!=null)
    {
      sbuilder.append("Result:\r\n");
      sbuilder.append(resultSet.toString());
      sbuilder.append("\r\n");
    }
    
    return sbuilder.toString();
  }
  
}
