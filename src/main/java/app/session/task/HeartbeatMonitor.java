/*
 * Drives a repeating heartbeat on the Sky handler. heartbeatTask sends a HeartBeatRequest, counts
 * it, and re-posts itself every 15 seconds. Once the count passes 3 or the client is not ready it
 * calls handleDisconnect; when stopped is set it just returns without re-posting. sendHeartbeat
 * lets retryPending skip one non-forced send.
 */
package app.session.task;

import app.login3.LoginLogger;
import app.marker.Marker;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.protocol.request.HeartBeatRequest;
import sky.client.SkyClient;

/**
 * 心跳监控器
 * 每 15 秒发送一次心跳，累计超过 3 次无响应判定断连，第 2 次起打印丢包日志
 */
public class HeartbeatMonitor implements Marker {
    public final SkyClient session;
    /**
     * Raised once for each heartbeat whose send returns a positive value; nothing in this class
     * lowers it.
     */
    public int missedCount;
    public boolean retryPending = false;
    public boolean stopped;

    public HeartbeatMonitor(SkyClient session) {
        this.missedCount = 0;
        this.session = session;
    }

    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (stopped) return;
                if (session.isReady()) {
                    if (sendHeartbeat(false)) {
                        ++missedCount;
                    }
                    // With no outside reset, the fourth counted send makes missedCount 4, which
                    // disconnects without re-posting; at 2 or 3 the loss message is logged
                    // instead.
                    if (missedCount > 3) {
                        LoginLogger.logMessage("心跳超时 > 3次无响应");
                        session.handleDisconnect();
                    } else {
                        // Removing first means only one copy of this task is queued afterwards.
                        SkyProcessor.getSkyHandler().removeCallbacks(this);
                        SkyProcessor.getSkyHandler().postDelayed(this, 15000L);
                        if (missedCount >= 2) {
                            LoginLogger.logMessage("心跳检测响应丢包，发送第二个心跳包");
                        }
                    }
                } else {
                    LoginLogger.logMessage("心跳检测到 Sky 已经断开");
                    session.handleDisconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean sendHeartbeat(boolean force) {
        // 非强制发送时，若有待跳过标记则跳过本次
        if (retryPending && !force) {
            retryPending = false;
            return false;
        }
        HeartBeatRequest request = new HeartBeatRequest();
        request.doMakeRequest();
        return session.sendMessage(request, false, 0xFFFFFC73) > 0;
    }
}
