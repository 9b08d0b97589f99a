/*
 * Runnable that logs that the long connection was closed, then reaches the engine through the
 * stored SkyClientListener and calls onStatusChanged on that engine's responseHandler, skipping
 * the call when no handler is set.
 */
package sky.engine.tasks;

import com.selmetix.sky.api.engine.SkyEngine;

import app.login3.LoginLogger;
import host.ConnectionListener;

public final class ConnectionStateTask implements Runnable {

    public final SkyEngine.SkyClientListener listener;

    @Override
    public final void run() {
        LoginLogger.logMessage("SkyClient.so 连接状态通知, 长连接被关闭");
        SkyEngine skyEngine = listener.engine;
        ConnectionListener responseHandler = skyEngine.responseHandler;
        if (responseHandler != null) {
            responseHandler.onStatusChanged(skyEngine);
        }
    }

    public ConnectionStateTask(SkyEngine.SkyClientListener listener) {
        this.listener = listener;
    }
}
