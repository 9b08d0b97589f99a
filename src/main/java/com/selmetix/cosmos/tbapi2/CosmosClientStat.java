/*
 * Holds connection statistics for a client as public fields that callers fill directly, and
 * renders them as text: all nine counters on the first line, then the server address, connection
 * time and service info, each on its own CRLF-separated line.
 */
package com.selmetix.cosmos.tbapi2;

public class CosmosClientStat {
  public int recv_byte;    //收到的字节数
  public int recv_pack;    //收到的数据包数量
  public int send_byte;    //发出的字节数
  public int send_pack;    //发出的数据包数量
  public int active_subs;  //活动订阅数量
  public int pause_subs;   //暂停订阅数量
  public int querys;       //查询次数
  public int c_subs;
  public int m_subs;
  public String as_addr;   //连接的服务器地址
  public String con_time; //连接时间
  public String svc_info;  //服务信息
  
  @Override
  public String toString()
  {
    // Labels and values are appended with no separator, so counters run together; for example,
    // recv_byte 10 and recv_pack 2 give "recv_byte:10recv_pack:2". A null string field prints as
    // "null".
    StringBuilder sbuilder=new StringBuilder(512).append("recv_byte:");
    sbuilder.append(recv_byte);
    sbuilder.append("recv_pack:");
    sbuilder.append(recv_pack);
    sbuilder.append("send_byte:");
    sbuilder.append(send_byte);
    sbuilder.append("send_pack:");
    sbuilder.append(send_pack);
    sbuilder.append("active_subs:");
    sbuilder.append(active_subs);
    sbuilder.append("pause_subs:");
    sbuilder.append(pause_subs);
    sbuilder.append("querys:");
    sbuilder.append(querys);
    sbuilder.append("c_subs:");
    sbuilder.append(c_subs);
    sbuilder.append("m_subs:");
    sbuilder.append(m_subs);
    sbuilder.append("\r\n");
    sbuilder.append("as_addr:");
    sbuilder.append(as_addr);
    sbuilder.append("\r\n");
    sbuilder.append("con_time:");
    sbuilder.append(con_time);
    sbuilder.append("\r\n");
    sbuilder.append("svc_info:");
    sbuilder.append(svc_info);
    return sbuilder.toString();
  }
}
