/*
 * Contract for the temporary connection, implemented by SkyClient2 and also by the SkyEngine the
 * manager builds. connect2 returns 0 on success, and isTerminated marks an instance the manager
 * must replace.
 */
package sky.client;

import androidx.annotation.Nullable;

import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;

public interface SkyConnection {

    @Nullable SkyMessageCodec sendAndWait(SkyRequest message);

    boolean postMessage(SkyRequest message);

    int checkServer(String host);

    int nextSerialNum(boolean reset);

    boolean isConnected();

    int connect2(String host, int port);

    void terminate();

    boolean sendMessage(SkyRequest message);

    boolean isTerminated();
}
