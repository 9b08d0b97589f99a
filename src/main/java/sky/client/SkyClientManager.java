/*
 * Owns the temporary connection: creates it on demand, connects it to the first reachable server
 * in the site list, and builds serialized requests. It keeps listeners keyed by serial number
 * until a reply or a timeout removes them. Replies arrive through onDataReceived, are decoded on
 * the calling thread and handled on the processor thread. Disconnects and heartbeats are posted to
 * that same thread. The heartbeat repeats every 15 s while the connection is live and the
 * long-connection-closed flag is off, and scheduling a disconnect cancels it.
 */
package sky.client;

import androidx.collection.ArrayMap;

import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyRequestMessage;
import com.selmetix.sky.api.engine.SkyEngine;
import com.selmetix.sky.api.protocol.request.HeartBeatRequest;

import app.sky.callback.MessageListener;
import sky.engine.tasks.EngineFlags;
import host.ConnectionListener;
import app.net.packet.RawBodyRequest;
import app.net.packet.ResponseTable;
import app.net.packet.SerialGenerator;
import app.net.packet.SkyDefaultRequest;
import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;
import app.protocol.codec.SkyPacket;
import app.login3.LoginLogger;
import app.sky.login.site.SiteManager;

import java.util.Iterator;
import java.util.List;

public class SkyClientManager implements ConnectionListener {
    public final SkyProcessor processor;
    public SkyConnection connection;
    /**
     * Maps serial number to listener. SendTask fills it; ResponseHandleTask or TimeoutTask empties
     * it.
     */
    public final ArrayMap<Integer, MessageListener> pendingRequests;
    public SkyServerBlock currentServer;
    public final ResponseTable messageCache;

    public SkyClientManager(SkyProcessor processor) {
        this.processor = processor;
        this.pendingRequests = new ArrayMap<>();
        this.messageCache = new ResponseTable();
    }

    @Override
    public void onStatusChanged(SkyConnection con) {
        // Status changes from a connection that has already been replaced are ignored.
        if (this.connection == con) {
            this.scheduleDisconnect(0L);
        }

    }

    @Override
    public void onDataReceived(SkyMessageCodec response) {
        // Decoding happens on the delivering thread, before the hand-off.
        response.unSerialize(null, (byte) 0);
        this.processor.ensureThread().post(new ResponseHandleTask(this, response));
    }

    /**
     * Synchronized, so two callers cannot connect at the same time. Servers are tried in list
     * order, and each failure is logged.
     */
    public final synchronized int connectToAnyServer() {
        this.ensureConnection();
        if (this.hasLiveConnection()) {
            return 0;
        } else {
            List<SkyServerBlock> servers = SiteManager.getServerList();
            Iterator<SkyServerBlock> iterator = servers.iterator();
            SkyServerBlock site;
            int connectStatus;
            do {
                if (!iterator.hasNext()) {
                    // Also reached at once when the server list is empty.
                    return -1;
                }
                site = iterator.next();
                connectStatus = this.connection.connect2(site.ip, site.port);
                if (connectStatus != 0) {
                    StringBuilder logMsg =
                            new StringBuilder();
                    logMsg.append("[白名单通道]-白名单站点连接失败：");
                    logMsg.append(site);
                    LoginLogger.logMessage(logMsg.toString());
                }
            } while (connectStatus != 0);
            // The winning server is kept for ServerSwitchTask comparisons and saved through
            // SiteManager.
            this.currentServer = site;
            SiteManager.saveServer(site);
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("[白名单通道]-白名单站点连接成功：");
            logMsg.append(site);
            LoginLogger.logMessage(logMsg.toString());
            return 0;
        }
    }

    public final void ensureConnection() {
        if (this.connection == null || this.connection.isTerminated()) {
            // The flag picks the connection type only when a new connection is built. A live,
            // non-terminated connection is kept even if the flag changes.
            if (EngineFlags.longConnectionClosed) {
                this.connection = new SkyEngine("tempSky", this);
            } else {
                this.connection = new SkyClient2(this);
            }
        }
    }

    public final SkyRequest buildRequest(SkyPacket skyItem, boolean isUm) {
        // A SkyEngine connection numbers requests itself, given !isUm. Otherwise isUm requests
        // take nextSerialNum and the rest take nextId from the shared generator.
        int packetId =
                this.connection instanceof SkyEngine ?
                        this.connection.nextSerialNum(!isUm) : (isUm ?
                        SerialGenerator.getInstance()
                                .nextSerialNum() :
                        SerialGenerator.getInstance().nextId());

        // The full command is (appClass << 20) + commandId. For example, app class 2 and command 7
        // give 2097159.
        SkyRequestMessage skyMsg = new SkyRequestMessage((skyItem.appClass << 20) + skyItem.commandId,
                skyItem.commandId, skyItem.body, skyItem.skylog);
        skyMsg.doMakeRequest();
        skyMsg.getSkyHeader().setSerialNum(packetId);


        SkyRequest msgRequest;
        if (EngineFlags.longConnectionClosed) {
            msgRequest = new RawBodyRequest(skyMsg);
        } else {
            msgRequest = new SkyDefaultRequest(skyMsg);
        }

        msgRequest.serialize();
        return msgRequest;
    }

    public final boolean hasLiveConnection() {
        // A null connection counts as not live.
        return this.connection != null ? this.connection.isConnected() : false;
    }

    public void scheduleDisconnect(long delay) {
        // Cancels the queued heartbeat so none stays pending behind the disconnect. The
        // TerminateTask then runs after the given delay.
        this.processor.ensureThread().removeCallbacks(this.heartbeatTask);
        this.processor.ensureThread().postDelayed(new TerminateTask(this), delay);
    }

    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Once the connection is not live or the flag is set, the task stops rescheduling
            // itself. The next SendTask restarts it.
            if (SkyClientManager.this.connection != null && SkyClientManager.this.hasLiveConnection() && !EngineFlags.longConnectionClosed) {

                HeartBeatRequest skyItem = new HeartBeatRequest();
                short msgCounter = SerialGenerator.getInstance().nextId();
                skyItem.getSkyHeader().setSerialNum(msgCounter);


                skyItem.doMakeRequest();

                SkyDefaultRequest request = new SkyDefaultRequest(skyItem);
                request.serialize();
                SkyClientManager.this.connection.postMessage(request);
                SkyClientManager.this.processor.ensureThread().postDelayed(this, 15000L);
            }
        }
    };
}
