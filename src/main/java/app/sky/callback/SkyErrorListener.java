/*
 * Extends MessageListener with an error callback that does nothing by default.
 */
package app.sky.callback;

public interface SkyErrorListener extends MessageListener {
    default void onSkyError(int status, int code) {}
}
