package host;

import sky.client.SkyConnection;
import app.net.packet.SkyMessageCodec;

/**
 * One listener receives both the disconnect notice and pushed server data.
 */
public interface ConnectionListener {

    /**
     * 长连接断开通知
     *
     * @param connection 引擎实例
     */
    void onStatusChanged(SkyConnection connection);

    /**
     * 下行数据推送
     *
     * @param response 服务端的响应实例
     */
    void onDataReceived(SkyMessageCodec response);
}
