/*
 * Static counterparts of LoginStatusListener's callbacks that take the listener as an argument.
 * Every body is empty, so these calls never reach the listener.
 */
package app.sky.callback;

import app.net.state.NetState;

import com.selmetix.init.config.SkyServerBlock;

// No-op handlers matching LoginStatusListener's callbacks.
public final class StatusNotifier {

    public static void notifyCosmosStatus(LoginStatusListener listener, int status, String message) {
    }

    public static void notifyImSkyStatus(LoginStatusListener listener, int status, String message) {
    }

    /**
     * This always returns false, matching the listener's default, because the listener is never
     * asked.
     */
    public static boolean notifyInterruptFirstLogin(LoginStatusListener listener, boolean calledFromLoginIM, int signique) {
        return false;
    }

    public static void notifyNetworkStatus(LoginStatusListener listener, NetState state, int networkType, int netConnectStatus) {
    }

    /**
     * Neither the listener nor the sites are read, so null arguments are accepted.
     */
    public static void notifySkySiteChanged(LoginStatusListener listener, SkyServerBlock previousSite, SkyServerBlock currentSite) {
    }

    public static void notifySkyStatus(LoginStatusListener listener, int status, String message) {
    }

    public static void notifySpeedStatus(LoginStatusListener listener, int status, String message) {
    }
}
