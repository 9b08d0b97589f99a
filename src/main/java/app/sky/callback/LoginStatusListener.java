/*
 * Defines the callback contract for login and connection events. Only onSkyLoginResp must be
 * implemented, and every other method defaults to doing nothing.
 */
package app.sky.callback;

import androidx.annotation.Nullable;

import app.net.state.NetState;

import com.selmetix.init.config.SkyServerBlock;

public interface LoginStatusListener {

    default void onCosmosStatusChange(int status, String message) {
    }

    default void onImSkyStatusChange(int status, String message) {
    }

    /**
     * The default returns false, so implementations that leave this out never interrupt the first
     * login call.
     */
    default boolean onInterruptFirstLoginCall(boolean calledFromLoginIM, int signique) {
        return false;
    }

    default void onNetWorKStatusChange(NetState state, int networkType, int netConnectStatus) {
    }

    void onSkyLoginResp(int resultCode);

    /**
     * Either site may be null.
     */
    default void onSkySiteChanged(@Nullable SkyServerBlock previousSite, @Nullable SkyServerBlock currentSite) {
    }

    default void onSkyStatusChange(int status, String message) {
    }

    default void onSpeedStatusChange(int status, String message) {
    }

    default void onSessionIdChanged(String sessionId) {
    }

    default void onStateChanged(int type, int state) {
    }
}
