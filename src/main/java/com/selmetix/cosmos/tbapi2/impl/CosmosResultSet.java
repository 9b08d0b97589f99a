/*
 * Walks the records of a query result held in one byte array, decoding cells little-endian by
 * column. Records of recordSize bytes lie back to back, followed by a variable-length area for
 * kVString data. curPos is the current record's byte offset and curRow its 1-based number, both -1
 * until first, next or absolute is called. The owner must call setDataValue, setRecordCount and
 * setDataLen before positioning, since the getters read dataBuffer directly and return 0, null or
 * an empty string when no row is selected or the column is unknown.
 */
package com.selmetix.cosmos.tbapi2.impl;

import com.selmetix.cosmos.tbapi2.DataType;
import com.selmetix.cosmos.tbapi2.FieldInfo;
import com.selmetix.cosmos.tbapi2.ICosmosResultSet;
import com.selmetix.cosmos.tbapi2.ITableMeta;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CosmosResultSet implements ICosmosResultSet {
  private ITableMeta tableMeta;
  
  private ByteBuffer dataBuffer;
  private int recordCount;
   
  private int curPos; //当前pos
  private int curRow; //当前row

  private int recordSize;  //每条记录的大小
  /**
   * Also marks where the variable-length area starts in dataBuffer, since getVString adds it to
   * each stored offset.
   */
  private int dataLen; //定长数据部分长度
  private int vDataLen; //变长数据部分长度
  
  private final double kPrice64Unit=100000000.0;
    
  public CosmosResultSet(ITableMeta tableMeta,TableDict dict) {
    super();
    this.tableMeta = tableMeta;
    this.dict=dict;
    recordSize=this.tableMeta.getRecordSize();    
    curPos=-1;
    curRow=-1;
  }

  @Override
  public boolean absolute(int row) {
    // Row numbers are 1-based: with recordSize 40, absolute(3) sets curPos to 80 and curRow to 3.
    // An empty result, or a row beyond recordCount, returns false and leaves the cursor as it was.
    if(!(recordCount>0 && row<=recordCount))
    {
      return false;
    }
    
    curPos=(row-1)*recordSize;
    curRow=row;
    return true;
  }
  
  @Override
  public boolean first() {
    if(!(recordCount>0))
    {
      return false;
    }
    
    curPos=0;
    curRow=1;
    return true;
  }

  @Override
  public byte getByte(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }
    
    return  dataBuffer.get(fieldInfo.getDataOffset()+curPos) ;
 }
  
  @Override
  public int getColumnIndex(String colName) {
    return tableMeta.getColumnIndex(colName);
  }

  @Override
  public int getCurRow() {
    return curRow;
  }
  
  private TableDict dict;
  
  @Override
  public String getDict(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null || fieldInfo.getFieldType()!=DataType.kDict)
    {
      return null;
    }
    
    long kk=0;
    // The width decides how the key is read: 4 bytes are read as an int and widened to long, 8
    // bytes as a long, and any other width gives null before the dictionary is consulted.
    if(fieldInfo.getFieldWidth()==4)
    {
      kk= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(fieldInfo.getDataOffset()+curPos);
    }
    else if(fieldInfo.getFieldWidth()==8)
    {
      kk= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getLong(fieldInfo.getDataOffset()+curPos);
    }
    else
    {
      return null;
    }
    
    if(dict==null)
    {
      return null;
    }
    
    return dict.getDictValue(kk);
  }

  @Override
  public double getDouble(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }

    double dd= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getDouble(fieldInfo.getDataOffset()+curPos);
    return  dd; 
  }

  @Override
  public byte getFlag(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(fieldInfo==null || fieldInfo.getFieldHasCellFlag()==false)
    {
      return 0 ;
    }
    
    if(curPos<0)
    {
      return 0 ;
    }
    
    return dataBuffer.get(fieldInfo.getCellFlagOffset()+curPos);
 
  }

  @Override
  public float getFloat(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }

    float dd= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getFloat(fieldInfo.getDataOffset()+curPos);
    
    return dd;
  }

  @Override
  public int getInt(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }

    int dd= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(fieldInfo.getDataOffset()+curPos);

    return dd;
   }

  @Override
  public long getLTCTime(int columnIndex) {
    return this.getLong(columnIndex);
  }

  @Override
  public long getLong(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }

    long dd= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getLong(fieldInfo.getDataOffset()+curPos);

    return dd;
  }
  
  @Override
  public double getPrice64(int columnIndex) {
    long dd=getLong(columnIndex);
    // Price64 cells hold a fixed-point long scaled by 10^8, so a stored 123450000 becomes 1.2345.
    return dd/kPrice64Unit;
  }
  
  @Override
  public int getRecordCount() {
    return recordCount;
  }

  @Override
  public short getShort(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return 0 ;
    }

    int dd= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort(fieldInfo.getDataOffset()+curPos);

    return (short)dd;
  }

  @Override
  public String getString(int columnIndex) throws IOException {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null || fieldInfo.getFieldType()!=DataType.kString)
    {
      return "" ;
    }
    
    int fieldLen=fieldInfo.getFieldWidth();
    byte[] buf=new byte[fieldLen];
    // Sets the shared buffer's position and copies exactly FieldWidth bytes, then drops trailing
    // zero bytes. A width-8 cell holding "AB" and six zero bytes yields "AB", and an all-zero cell
    // yields an empty string.
    this.dataBuffer.position(curPos+fieldInfo.getDataOffset());
    dataBuffer.get(buf);
    int newlen=fieldLen;
    while(newlen>0 && buf[newlen-1]==0)
    {
      --newlen;
    }
    
    return new String(buf,0,newlen,"UTF8");
  }
  
  @Override
  public ITableMeta getTableMeta() {
    return tableMeta;
  }
  
  public class LongThumbNailImpl extends LongThumbNail
  {
    private long[] value;
    private int sec_num;
    private int sec_capacity; 
    
    public LongThumbNailImpl(long[] value,int sec_num,int sec_capacity) 
    {
      this.value=value;
      this.sec_num=sec_num;
      this.sec_capacity=sec_capacity;
    }
    
    @Override
    public  long[] getArray()
    {
      return this.value;
    }
    
    @Override
    public int getSecCapacity()
    {
      return this.sec_capacity;
    }
    
    @Override
    public int getSecNum()
    {
      return this.sec_num;
    }
    
    @Override
    public String toString()
    {
      StringBuilder sbuilder=new StringBuilder(512).append("[");
      
      sbuilder.append(value.length);
      sbuilder.append(",");
      sbuilder.append(sec_num);
      sbuilder.append(",");
      sbuilder.append(sec_capacity);
      sbuilder.append("]");      
      for(int ii=0;ii<value.length;ii++)
      {
        sbuilder.append(value[ii]);        
        sbuilder.append(",  ");
      }
      return sbuilder.toString();    
    }
  }
    
  @Override
  public LongThumbNail getThumbNail(int columnIndex) {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null)
    {
      return null ;
    }

    int thumbNailEx =fieldInfo.getFieldEx();
    // The shifts are arithmetic. With FieldEx 0x00200A00, (ex<<16)>>24 gives 10 and ex>>16 gives
    // 32; a set top bit in either part makes that result negative.
    int sec_num=(thumbNailEx<<16)>>24; //第8至15位
    int sec_capacity=(thumbNailEx>>16); //高16位
    
    int offset=fieldInfo.getDataOffset();
    // The cell starts with a 2-byte element count and a 2-byte byte length, then 8 skipped bytes,
    // so the longs begin 12 bytes into the cell. For 3 elements byteLen must be 24, or null is
    // returned.
    int dataSize= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort(curPos+offset);
    offset+=2;
    short byteLen= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort(curPos+offset);
    offset+=2;
    offset+=8;//跳过8字节控制信息
    if(byteLen!=dataSize*8)
    {
      return null; //出错了
    }
    
    long[] vv=new long[dataSize];
    for(int ii=0;ii<dataSize;ii++)
    {
      vv[ii]= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getLong(curPos+offset);
      offset+=8;
    }
    
    return new LongThumbNailImpl(vv,sec_num,sec_capacity);
  }

  @Override
  public String getVString(int columnIndex) throws IOException {
    FieldInfo fieldInfo=tableMeta.getFieldInfo(columnIndex);
    if(curPos<0 || fieldInfo==null || fieldInfo.getFieldType()!=DataType.kVString)
    {
      return "" ;
    }

    // The cell holds an 8-byte offset into the variable-length area and a 4-byte length. The local
    // dataLen is that string's length, while this.dataLen is the fixed part's size. With
    // this.dataLen 400, offset 16 and length 10, bytes 416 to 425 are read, and any span past
    // vDataLen gives an empty string.
    long offset= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getLong(fieldInfo.getDataOffset()+curPos);
    int dataLen= dataBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt(fieldInfo.getDataOffset()+curPos+8);
    
    if(offset+dataLen>this.vDataLen)
    {
      return "";
    }
    
    byte[] buf=new byte[dataLen];
    this.dataBuffer.position((int)offset+this.dataLen);
    dataBuffer.get(buf);
    int newlen=dataLen;
    while(newlen>0 && buf[newlen-1]==0)
    {
      --newlen;
    }
    
    return new String(buf,0,newlen,"UTF8");
  }

  @Override
  public boolean next() {
    // Returns false once curRow has reached recordCount. From the unpositioned state the first
    // call selects row 1 at offset 0; after absolute or first it steps one recordSize forward.
    if(!(recordCount>0 && curRow<recordCount))
    {
      return false;
    }
    
    if(curPos<0)
    {
      curPos=0;
      curRow=1;
      return true;
    }
    
    curPos+=recordSize;
    curRow++;
    
    return true;
  }
  
  public void setDataLen(int len1,int len2)
  {
    dataLen=len1;
    vDataLen=len2;    
  }

  public void setDataValue(byte[] value) {
    // ByteBuffer.wrap shares the array rather than copying it, and the buffer starts in big-endian
    // order until a multi-byte getter sets little-endian.
    dataBuffer=ByteBuffer.wrap(value);
  }
  
  public void setRecordCount(int count) {
    this.recordCount=count;
  }
}
