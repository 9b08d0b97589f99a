/*
 * Extends StatusListener with a status-code callback that does nothing by default.
 */
package app.sky.callback;

public interface SkyStatusListener extends StatusListener {
    default void onSkyStatusCode(int code, int param) {}
}
