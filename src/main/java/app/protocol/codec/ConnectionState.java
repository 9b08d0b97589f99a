package app.protocol.codec;

/**
 * All fields start at false or zero, and nothing here changes them.
 */
public class ConnectionState {

    public boolean closed;        // 关闭标记
    public int code;              // 连接失败码
    public int attempts;              // 已连接失败次数
    public boolean connected;     // 是否有网络
    public boolean reconnecting;   // 是否再尝试连接 Sky
}
