/*
 * Keeps one process-wide record of connection state for the network and each channel (SKY, SKY_IM,
 * SPEED, COSMOS) and passes changes on to registered login status listeners. Changes arrive two
 * ways: reportSocketState for locally detected events such as network loss or recovery, and
 * handleIntent for status intents. Both paths go through applySocketState, which updates
 * statusTracker and returns the channel's numeric code. The network callback ends the sky session
 * on disconnect. When the network type changes, it resets backoff and reconnects.
 */
package app.sky2;

import android.content.Intent;

import androidx.annotation.MainThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;

import app.base.activity.LauncherScheduler;
import app.sky.callback.LoginStatusListener;
import sky.client.KeepAliveManager;
import app.login3.LoginLogger;
import app.sky.login.site.Ipv6CheckTask;
import app.sky.login.site.SiteManager;
import app.net.state.NetState;
import app.util2.ThreadHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class SkyConnection {
    /**
     * This is the holder idiom: INSTANCE is built when this nested class is first loaded, and the
     * private constructor keeps it the only instance.
     */
    public static class SingletonHolder {
        public static final SkyConnection INSTANCE = new SkyConnection();
    }
    public boolean connected;
    public final NetState statusTracker;                      //各通道的连接状态
    public NetworkUtils.NetworkType networkType;                   //当前网络类型，用于判断网络是否变更
    public final ArrayList<LoginStatusListener> listeners;             //状态监听者队列
    /**
     * This delayed task is built in the constructor and posted two seconds after a NETWORK report
     * of -1002.
     */
    public final Runnable timeoutTask;
    public NetworkUtils.OnNetworkStatusChangedListener networkCallback;

    private SkyConnection() {
        this.listeners = new ArrayList<>();
        this.connected = false;
        this.statusTracker = new NetState();
        this.networkType = null;
        networkCallback = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                // Clearing the saved type makes the next onConnected with a known type count as a
                // change, so a reconnect follows every disconnect.
                networkType = null;
                // reportSocketState on the next line stores the same value and also resets every
                // channel status to -1.
                statusTracker.lastNetStatus = -1;
                reportSocketState("NETWORK", -1);
                LoginLogger.logMessage("网络中断关闭Sky");
                Objects.requireNonNull(SkyProcessor.Holder.INSTANCE.rateLimiter);
                SkyProcessor.Holder.INSTANCE.terminateSession(); //执行关闭操作
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                statusTracker.lastNetStatus = 0;
                reportSocketState("NETWORK", 0);
                // The parameter shadows the field, so the field is read through
                // SkyConnection.this. For example, going from mobile to Wi-Fi counts as a change,
                // while a repeat of the same type only makes the status report above.
                NetworkUtils.NetworkType previousType = SkyConnection.this.networkType;
                if (networkType != previousType) {
                    boolean hadNetwork = previousType != null;
                    SkyConnection.this.networkType = networkType;
                    LoginLogger.logMessage("网络恢复或变更，尝试重新登录(" + (previousType == null ? "无" : previousType.name()) + " => " + (networkType == null ? "无" : networkType.name()) + ")");
                    KeepAliveManager rateLimiter = SkyProcessor.Holder.INSTANCE.rateLimiter;
                    Objects.requireNonNull(rateLimiter);
                    SiteManager siteManager;
                    if (hadNetwork) { // 之前无网络类型时不处理
                        siteManager = SiteManager.INSTANCE;
                        SkyProcessor.Holder.INSTANCE.ensureThread().post(Ipv6CheckTask.INSTANCE);
                    }
                    // Backoff is reset before reconnect is called, on every type change, whether
                    // or not a network type was known before.
                    rateLimiter.getBackoff().resetBackoff(false);
                    rateLimiter.reconnect();
                }
            }
        };
        this.timeoutTask = new NetworkCheckTask(this);
    }

    @MainThread
    public void addListener(final LoginStatusListener loginStatusListener) {
        // The work is handed to AddListenerTask on the UI thread instead of being done on the
        // caller's thread.
        ThreadUtils.runOnUiThread(new AddListenerTask(this, loginStatusListener));
    }

    public void dispatchIntent(final Intent intent) {
        ThreadUtils.runOnUiThread(new IntentDispatchTask(this, intent));
    }

    /**
     * Reads the status (-100 when the STATUS extra is missing), the message and the channel name.
     * It then records and logs the state and calls listeners in a way that depends on the channel.
     * A null intent or a missing NET_TYPE returns before any state changes.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int status = intent.getIntExtra("STATUS", -100);
        String message = intent.getStringExtra("RET_MSG");
        String type = intent.getStringExtra("NET_TYPE");     //获取用于发送消息的频道，有SKY频道，对应登陆消息发送的登陆状态
        Iterator iterator;
        LoginStatusListener listener;
        if (type == null) return;
        applySocketState(type, status);        //主要就是统计状态
        String logstr = type + "\n  网络状态变更: " + NetState.statusText(status) + "\n  当前网络: " + statusTracker;
        Logger.INSTANCE.log("net_connect", logstr);
        // Listeners are iterated over a copy, so a listener added or removed during a callback
        // does not disturb the loops below.
        ArrayList<LoginStatusListener> listeners = new ArrayList(this.listeners);
        switch (type) {
            case "SKY":        //SKY频道的消息，消息类型对应登陆消息，即登陆状态会由此返回
                boolean firstLogin = intent.getBooleanExtra("FIRST_LOGIN", false);
                boolean isAutoLogin = intent.getBooleanExtra("AUTO_LOGIN", false);
                // If any listener returns true, the whole dispatch stops: later listeners are not
                // asked, level 2 is not started, and no onSkyLoginResp or onNetWorKStatusChange is
                // sent. An exception only skips that one listener.
                if (firstLogin) {
                    iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        listener = (LoginStatusListener) iterator.next();
                        try {
                            if (listener.onInterruptFirstLoginCall(isAutoLogin, status)) {
                                Logger.INSTANCE.log("sky_connect", "登录回调被拦截");
                                return;
                            }
                        } catch (Exception e) {
                            Logger.INSTANCE.logThrowable(e);
                        }
                    }
                }

                // Only a successful first login (status 0) starts launcher level 2, and this
                // happens before listeners get the response.
                if (firstLogin && status == 0) {
                    LauncherScheduler.INSTANCE.initLevel(2);
                }
                iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    listener = (LoginStatusListener) iterator.next();
                    try {
                        if (firstLogin) {
                            listener.onSkyLoginResp(status);
                        } else {
                            listener.onSkyStatusChange(status, message);
                        }
                        // 8 is the code applySocketState returns for SKY. Each branch passes its
                        // own channel's code the same way (7, 3, 4).
                        listener.onNetWorKStatusChange(statusTracker, 8, status);
                    } catch (Exception e) {
                        Logger.INSTANCE.logThrowable(e);
                    }
                }
                break;
            // Unlike SKY, the other channels send the generic network change first and the
            // channel-specific callback second.
            case "SKY_IM":
                iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    listener = (LoginStatusListener) iterator.next();
                    try {
                        listener.onNetWorKStatusChange(statusTracker, 7, status);
                        listener.onImSkyStatusChange(status, message);
                    } catch (Exception e) {
                        Logger.INSTANCE.logThrowable(e);
                    }
                }
                break;
            case "SPEED":
                iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    listener = (LoginStatusListener) iterator.next();
                    try {
                        listener.onNetWorKStatusChange(statusTracker, 3, status);
                        listener.onSpeedStatusChange(status, message);
                    } catch (Exception e) {
                        Logger.INSTANCE.logThrowable(e);
                    }
                }
                break;
            case "COSMOS":
                iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    listener = (LoginStatusListener) iterator.next();
                    try {
                        listener.onNetWorKStatusChange(statusTracker, 4, status);
                        listener.onCosmosStatusChange(status, message);
                    } catch (Exception e) {
                        Logger.INSTANCE.logThrowable(e);
                    }
                }
                break;
            // Unknown channels still had their state recorded and logged above, but they reach no
            // listener.
            default:
                //统计了不需要在意
                break;
        }
    }

    /**
     * Records the state and schedules timeoutTask for a NETWORK report of -1002. It then posts a
     * NotifyNetworkTask with the channel code and state to the UI thread. For example,
     * reportSocketState("SKY", 0) sets both the SKY status and the network status to 0 and posts
     * code 8.
     */
    public void reportSocketState(String socketType, int state) {
        Logger.INSTANCE.log("net_connect", "socketType = " + socketType + ",  state = " + NetState.statusText(state));
        int subCode = applySocketState(socketType, state);        //统计个状态
        if ("NETWORK".equals(socketType) && state == -1002) {
            ThreadHelper.postToLoopDelayed(this.timeoutTask, 2000L);
        }
        //监听回调接口
        ThreadUtils.runOnUiThread(
                new NotifyNetworkTask(
                        this,
                        subCode,
                        state));
    }

    /**
     * Stores the status in the tracker field for the channel and returns that channel's code:
     * NETWORK 10, SKY 8, SKY_IM 7, SPEED 3, COSMOS 4, and 10 for any other name.
     */
    public final int applySocketState(String type, int status) {
        int code;
        switch (type) {
            case "NETWORK":
                this.statusTracker.lastNetStatus = status;
                // Only a NETWORK status of -1 resets the four channel statuses; other NETWORK
                // values leave them as they are.
                if (status == -1) {        //网络断开连接时，统计一下
                    this.statusTracker.lastSkyStatus = -1;
                    this.statusTracker.lastImSkyStatus = -1;
                    this.statusTracker.lastSpeedStatus = -1;
                    this.statusTracker.lastCosmosStatus = -1;
                }
                code = 10;
                break;
            case "SKY":
                this.statusTracker.lastSkyStatus = status;
                code = 8;
                break;
            case "SKY_IM":
                this.statusTracker.lastImSkyStatus = status;
                code = 7;
                break;
            case "SPEED":
                this.statusTracker.lastSpeedStatus = status;
                code = 3;
                break;
            case "COSMOS":
                this.statusTracker.lastCosmosStatus = status;
                code = 4;
                break;
            default:
                code = 10;
                break;
        }

        // A status of 0 or 1 from any channel marks the network as 0. For example, SPEED with 1
        // sets lastSpeedStatus to 1 and lastNetStatus to 0, and NETWORK with 1 is first stored as
        // 1 and then overwritten with 0.
        if (status == 0 || status == 1) {
            this.statusTracker.lastNetStatus = 0;
        }

        return code;
    }
}
