/*
 * Describes one column of a table record: its name, data type, width and flags, and where its
 * value and optional cell flag sit in a record's byte stream. The type arrives as a numeric format
 * code, and setFieldType maps it to a DataType through ConvertToDataTeyp, so getFieldType never
 * returns the raw code. Readers such as the result set add DataOffset or CellFlagOffset to the
 * current record's start to locate a cell, and use FieldWidth and FieldEx to size and decode it.
 */
package com.selmetix.cosmos.tbapi2;

public class FieldInfo {
  private String FieldName;   //字段名
  private DataType FieldType;    //字段类型
  private short FieldKind;        //字段类别
  private int FieldEx;        //字段扩展属性
  private int FieldWidth;     //存储占用字节
  private int FieldFlag;        //一些标志信息
  private int StyleIndex;     //样式索引
  /**
   * When false, getFlag in the result set returns 0 without reading CellFlagOffset.
   */
  private boolean FieldHasCellFlag; //是否有CellFlag
  private int DataOffset;     //数据流偏移
  private int CellFlagOffset; //CellFlag在数据流中偏移
  private short Level;
  
  //将字段格式代码转换为DataType
  public static DataType ConvertToDataTeyp(short accType)
  {
    // Several codes share one type: 1, 17, 37, 38, 42 and 43 all give kInt, and 33, 34 and 81 give
    // kchar. Any code not listed, such as 0 or 200, falls to kUnknown rather than failing.
    switch (accType) {
    case 1:
    case 17:
      return DataType.kInt;
    case 2:
    case 3:
    case 4:
    case 6:
    case 7:
      return DataType.kLTCTime;
    case 18:
      return DataType.KPrice64;
    case 33:
    case 34:
      return DataType.kchar;
    case 35:
    case 36:
      return DataType.kshort;
    case 37:
    case 38:
      return DataType.kInt;
    case 39:
    case 40:
      return DataType.kLong;
    case 42:
    case 43:
      return DataType.kInt;
    case 44:
    case 45:
      return DataType.kLong;
    case 65:
      return DataType.kFloat;
    case 66:
      return DataType.kDouble;
    case 81:
      return DataType.kchar;
    case 82:
      return DataType.kString;
    case 113:
    case 115:
      return DataType.kVString;
    case 145:
      return DataType.kThumbNail;
    case 147:
      return DataType.kDict;
    case 161:
      return DataType.kTimeScale;
    default:
      return DataType.kUnknown;
    }
  }
  
  public static String ToLTCString(long dd)
  {
    return "..";
  }

  public int getCellFlagOffset() {
    return CellFlagOffset;
  }
  public int getDataOffset() {
    return DataOffset;
  }
  public int getFieldEx() {
    return FieldEx;
  }
  public int getFieldFlag() {
    return FieldFlag;
  }
  public boolean getFieldHasCellFlag() {
    return FieldHasCellFlag;
  }
  public short getFieldKind() {
    return FieldKind;
  }
  public String getFieldName() {
    return FieldName;
  }
  public DataType getFieldType() {
    return FieldType;
  }
  public int getFieldWidth() {
    return FieldWidth;
  }
  public short getLevel() {
    return Level;
  }
  public int getStyleIndex() {
    return StyleIndex;
  }
  public void setCellFlagOffset(int cellFlagOffset) {
    CellFlagOffset = cellFlagOffset;
  }
  public void setDataOffset(int dataOffset) {
    DataOffset = dataOffset;
  }
  public void setFieldEx(int fieldEx) {
    FieldEx = fieldEx;
  }
  public void setFieldFlag(int fieldFlag) {
    FieldFlag = fieldFlag;
  }
  public void setFieldHasCellFlag(boolean fieldHasCellFlag) {
    FieldHasCellFlag = fieldHasCellFlag;
  }
  public void setFieldKind(short fieldKind) {
    FieldKind = fieldKind;
  }
  public void setFieldName(String fieldName) {
    FieldName = fieldName;
  }
  /**
   * Stores the converted DataType, not the code: setFieldType((short)66) leaves getFieldType()
   * returning kDouble, and an unmapped code leaves kUnknown.
   */
  public void setFieldType(short fieldType) {
    FieldType = ConvertToDataTeyp(fieldType);
  }
  public void setFieldWidth(int fieldWidth) {
    FieldWidth = fieldWidth;
  }
  public void setLevel(short level) {
    Level = level;
  }
  public void setStyleIndex(int styleIndex) {
    StyleIndex = styleIndex;
  }
  
  @Override
  public String toString()
  {
    // Writes comma-separated name:value pairs for every field except Level, such as
    // "FieldName:Close,FieldType:..." with the type printed through DataType's own toString.
    StringBuilder sBuilder=new StringBuilder();
    sBuilder.append("FieldName");
    sBuilder.append(":");
    sBuilder.append(FieldName);    
    sBuilder.append(",");
    sBuilder.append("FieldType");
    sBuilder.append(":");
    sBuilder.append(FieldType);
    sBuilder.append(",");
    sBuilder.append("FieldKind");
    sBuilder.append(":");
    sBuilder.append(FieldKind);

    sBuilder.append(",");
    sBuilder.append("FieldEx");
    sBuilder.append(":");
    sBuilder.append(FieldEx);
  
    sBuilder.append(",");
    sBuilder.append("FieldWidth");
    sBuilder.append(":");
    sBuilder.append(FieldWidth);

    sBuilder.append(",");
    sBuilder.append("FieldFlag");
    sBuilder.append(":");
    sBuilder.append(FieldFlag);
 
    sBuilder.append(",");
    sBuilder.append("StyleIndex");
    sBuilder.append(":");
    sBuilder.append(StyleIndex);
           
    sBuilder.append(",");
    sBuilder.append("FieldHasCellFlag");
    sBuilder.append(":");
    sBuilder.append(FieldHasCellFlag);

    sBuilder.append(",");
    sBuilder.append("DataOffset");
    sBuilder.append(":");
    sBuilder.append(DataOffset);
    
    sBuilder.append(",");
    sBuilder.append("CellFlagOffset");
    sBuilder.append(":");
    sBuilder.append(CellFlagOffset);
    
    return sBuilder.toString();
  }
  
}
