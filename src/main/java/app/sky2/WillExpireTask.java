/*
 * Warns listeners that the session is about to expire: it logs once, then hands the client to
 * onResult on each registered EngineListener.
 */
package app.sky2;

import app.login3.LoginLogger;

import com.selmetix.sky.SkyProcessor;

import host.EngineListener;

import sky.client.SkyClient;

public final class WillExpireTask implements Runnable {
    public final SkyProcessor processor;
    public final SkyClient sessionData;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        SkyClient client = this.sessionData;
        LoginLogger.logMessage("willUpdateSession\uff0csession \u8fc7\u671f\uff0c\u5c06\u8981\u9000\u51fa\u767b\u5f55\u72b6\u6001");
        // The loop iterates the processor's live list rather than a copy, unlike the connection's
        // notify tasks.
        for (EngineListener listener : processor.listeners) {
            listener.onResult(client);
        }
    }

    public WillExpireTask(SkyProcessor skyProcessor, SkyClient skyClient) {
        this.processor = skyProcessor;
        this.sessionData = skyClient;
    }
}
