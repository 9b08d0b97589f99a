/*
 * Static entry points that take an EngineListener along with a reply token, content list, request
 * or error id; every body is empty, so each call returns without touching the listener.
 */
package host;

import sky.client.SkyClient;

import java.util.List;

public final class CallbackUtils {

    public static void notifyWithToken(EngineListener listener, ReplyToken token) {
    }

    public static void notifyContents(EngineListener listener, List contents) {
    }


    public static void notifyFailure(EngineListener listener, SkyClient request, final int errorId) {
    }

    public static void notifySuccess(EngineListener listener, SkyClient request) {
    }

    @Deprecated
    public static void notifyEngineClosed(EngineListener listener) {
    }
}
