/*
 * Fallback bodies for connection methods. Each returns a fixed value whatever its arguments: -1
 * for serial numbers and server checks, and null for send-and-wait.
 */
package sky.client;

import androidx.annotation.Nullable;

import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;

public final class SkyDefaults {

    public static int defaultSerialNum(SkyConnection connection, boolean reset) {
        return -1;
    }

    public static int defaultCheckServer(SkyConnection connection, String server) {
        return -1;
    }

    @Nullable
    public static SkyMessageCodec defaultSendAndWait(SkyConnection connection, SkyRequest message) {
        return null;
    }
}
