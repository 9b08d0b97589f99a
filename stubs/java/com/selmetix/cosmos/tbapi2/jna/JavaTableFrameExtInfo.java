// Stand-in for the Cosmos quote client's JNA structure JavaTableFrameExtInfo (an answer's extra
// header as the native client fills it), written from TableFrame.setExtInfo's reads.
package com.selmetix.cosmos.tbapi2.jna;

public class JavaTableFrameExtInfo {
    public short query_time;
    public short coord_query_time;
    public int total_records;
    public int row_begin;
    public int flags;
    public int row_fixed;
    public byte content_type;
}
