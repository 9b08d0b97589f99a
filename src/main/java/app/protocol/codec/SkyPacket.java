/*
 * Plain holder for one Sky request: body bytes with their size, class and command ids, a mock key,
 * and the reply listener.
 */
package app.protocol.codec;

import app.sky.callback.MessageListener;
import app.sky2.ValueHolder;

/**
 * Sky 请求数据包
 */
public class SkyPacket {

    public ValueHolder skylog;
    public byte[] body;          // 封包内容
    public int bodysize;
    public int appClass;
    public int commandId;
    public String mockKey;
    public MessageListener receive;      // 接收方对象
}
