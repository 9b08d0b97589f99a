/*
 * Callback for SkyCallbackData events, and the default handler ignores them.
 */
package app.sky.callback;

import app.protocol.codec.SkyCallbackData;

public interface StatusListener {
    default void onSkyEvent(SkyCallbackData data) {}
}
