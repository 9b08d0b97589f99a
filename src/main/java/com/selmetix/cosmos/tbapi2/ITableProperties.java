package com.selmetix.cosmos.tbapi2;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * Defines read access to a table's named attributes, each a typed value stored with an int flag
 * and an int date. Each nested class wraps one value and sets dataType in its constructor, and
 * getAttrValue hands the value back boxed as an Object. Implementations look attributes up by
 * name, singly or as arrays, and expose the backing maps keyed by name.
 */
public interface ITableProperties {
  abstract class BaseAttr 
  {
    public int flag;
    public int date;
    public DataType dataType;
    
    /**
     * Returns the held value boxed; an IntAttr holding 5 gives Integer 5. TimeScaleAttr returns an
     * empty string instead of its array.
     */
    abstract  public Object getAttrValue();
  }
  
  class IntAttr extends BaseAttr 
  {
    public int value;
    
    public IntAttr(int v,int f,int d) 
    {
      value=v;flag=f;date=d;
      dataType=DataType.kInt;
    }
    
    public Object getAttrValue(){
      return this.value;
    }
  }

  class LongAttr  extends BaseAttr 
  {
    public long value;
    
    public LongAttr(long v,int f,int d) 
    {
      value=v;flag=f;date=d;
      dataType=DataType.kLong;
    }
    
    public Object getAttrValue(){
      return this.value;
    }
  }
  
  class DoubleAttr  extends BaseAttr 
  {
    public double value;
    
    public DoubleAttr(double v,int f,int d) 
    {
      value=v;flag=f;date=d;
      dataType=DataType.kDouble;
    }
    
    public Object getAttrValue(){
      return this.value;
    }
  }
  
  class StringAttr  extends BaseAttr 
  {
    public String value;
    
    public StringAttr(String v,int f,int d) 
    {
      value=v;flag=f;date=d;
      dataType=DataType.kString;
    }
    
    public Object getAttrValue(){
      return this.value;
    }
  }

  class TimeScaleAttr  extends BaseAttr 
  {
    public long[] value;
    
    public TimeScaleAttr(long[] v,int f,int d) 
    {
      value=v;flag=f;date=d;
      dataType=DataType.kTimeScale;
    }
    
    @Override
    public String toString()
    {
      // Prints only the array length in brackets, so three values give "[3]".
      StringBuilder sbuilder=new StringBuilder(512).append("[");
      sbuilder.append(value.length);
      sbuilder.append("]");      
      return sbuilder.toString();    
    }  
    
    public Object getAttrValue(){
      return "";
    }
  }
  
  StringAttr getStringAttr(String attrName) throws IOException;
  StringAttr[] getStringArrayAttr(String attrName) throws IOException;
  IntAttr getIntAttr(String attrName);
  IntAttr[] getIntArrayAttr(String attrName);
  LongAttr getLongAttr(String attrName);
  LongAttr[] getLongArrayAttr(String attrName);
  DoubleAttr getDoubleAttr(String attrName);
  DoubleAttr[] getDoubleArrayAttr(String attrName);
  /**
   * Price64 attributes come back in the DoubleAttr type, whose constructor sets dataType to
   * kDouble.
   */
  DoubleAttr getPrice64Attr(String attrName);
  DoubleAttr[] getPrice64ArrayAttr(String attrName);
 
  TimeScaleAttr getTimeScaleAttr(String attrName);
  TimeScaleAttr[] getTimeScaleArrayAttr(String attrName);
  
  TreeMap<String,BaseAttr> getTreeMap();
  TreeMap<String,BaseAttr[]> getTreeMaps();
  List<String> getAttrNameList();
  DataType getDataType(String attrName);
  boolean getMultiDay();
}
