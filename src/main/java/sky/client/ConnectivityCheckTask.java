/*
 * Checks whether the client's link is still alive and drops it when not. doInBackground first asks
 * NetworkUtils whether any network is available. When a HeartbeatMonitor exists, it then sends up
 * to three heartbeats and watches owner.lastHeartbeatTime for a change. Its Boolean result goes to
 * onSuccess, which on false reports event -1002 to the owner's KeepAliveManager and calls
 * SkyClient.handleDisconnect. A cleared owner.running flag at any check yields true, so a client
 * closed meanwhile is left alone.
 */
package sky.client;

import android.os.Looper;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.utils.Assist;

import app.login3.LoginLogger;

public class ConnectivityCheckTask extends ThreadUtils.SimpleTask {
    public final SkyClient owner;

    public ConnectivityCheckTask(SkyClient owner) {
        this.owner = owner;
    }


    @Override
    public Object doInBackground() throws Throwable {
        // true means the connection is kept, false means onSuccess() disconnects. running is checked again
        // after the 3000 ms probe because close() may happen meanwhile.
        if (!owner.running) {
            return true;
        }
        boolean isInternetAvailable = NetworkUtils.isAvailable();

        if (!owner.running) {
            return true;
        }
        if (!isInternetAvailable) {
            LoginLogger.logMessage(owner.logTag + " sky testNetWorkTimeout检测网络不可用");
            return false;
        } else {
            LoginLogger.logMessage(owner.logTag + " sky testNetWorkTimeout检测网络可用");
        }
        if (owner.heartbeatSender != null) {
            // The probe below blocks in Assist.sleep, so it refuses to run on the main looper or
            // the Sky handler's looper and throws instead.
            if (Looper.myLooper() == Looper.getMainLooper() || Looper.myLooper() == SkyProcessor.getSkyHandler().getLooper()) {
                String error = owner.logTag + " 不能在主线程或Sky 线程中调用调用 testHeartBeat";
                throw new IllegalStateException(error);
            }
            long currentTime = owner.lastHeartbeatTime;
            // Three rounds of send, then wait 500 ms, about 1.5 s in all. Every message
            // SkyClient.handleIncoming handles, except a push, updates lastHeartbeatTime, so a
            // change means the link answered and true returns at once; no change after the third
            // round gives false.
            for (int i = 3; i > 0; i--) {
                if (!owner.running) {
                    return true;
                }
                owner.heartbeatSender.sendHeartbeat(true);
                try {
                    Assist.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!owner.running || currentTime != owner.lastHeartbeatTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public void onSuccess(Object result) {
        Boolean resultB = (Boolean) result;
        if (resultB != null && !resultB) {
            if (owner.requestCache != null) {
                LoginLogger.logMessage(owner.logTag + " sky testNetWorkTimeout 关闭连接");
                owner.requestCache.reportNetworkEvent("SKY", -1002);
                owner.handleDisconnect();
            }
        }
    }
}
