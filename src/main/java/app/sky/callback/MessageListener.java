/*
 * Callback for received SkyMessage objects, and the default handler ignores them.
 */
package app.sky.callback;

import com.selmetix.sky.api.data.SkyMessage;

public interface MessageListener {
    default void onSkyMessageReceive(SkyMessage message) {}
}
