/*
 * Shared no-op handler: handleMessage ignores every message it is given.
 */
package app.base;

import android.os.Message;

import app.handler.TaskScheduler;

public final class EmptyMessageHandler implements TaskScheduler.MessageHandler {
    public static final EmptyMessageHandler INSTANCE = new EmptyMessageHandler();

    @Override
    public final void handleMessage(Message it) {
    }
}
