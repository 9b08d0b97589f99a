/*
 * Pushes a reply token to every EngineListener, calling onToken and then onConnected on each, and
 * then reports network status -1.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import host.EngineListener;
import host.ReplyToken;

public final class SessionLogoutTask implements Runnable {
    public final SkyProcessor processor;
    public final ReplyToken sessionData;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        ReplyToken token = this.sessionData;
        for (EngineListener listener : processor.listeners) {
            listener.onToken(token);
            listener.onConnected();
        }
        // This is a reference comparison: reconnect runs only when the token is the processor's
        // own session object, not merely equal to it.
        if (token == processor.session) {
            processor.rateLimiter.reconnect();
        }
        // Sent after all listeners are called, whether or not a reconnect happened.
        processor.sendNetStatus(-1, null);
    }

    public SessionLogoutTask(SkyProcessor skyProcessor, ReplyToken replyToken) {
        this.processor = skyProcessor;
        this.sessionData = replyToken;
    }
}
