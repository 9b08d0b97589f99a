/*
 * Holds one connection session. The constructor picks SkyEngine or SkyClient2 as the engine from
 * EngineFlags and starts the dispatch thread; copyConfig supplies the server, user id, DesUtils
 * and cipher key used to encode and decode. Asynchronous requests get a serial from
 * allocSerialNum, are queued as RequestSender on the Sky handler and are tracked in
 * pendingRequests, where handleIncoming matches replies and timeoutChecker fails expired ones.
 * sendSync blocks instead, through sendAndWait or the ResponseTable. close stops the heartbeat,
 * dispatch and session helpers and hands pending requests to ClearRecordTask.
 */
package sky.client;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.engine.SkyEngine;
import com.selmetix.sky.api.protocol.request.ComplexSubscribeRequestMessage;
import com.selmetix.sky.api.subscribe.PublishInfoMessage;
import com.selmetix.sky.iface.ISkyMsgHandlerPlugin;
import com.selmetix.sky.utils.Assist;
import com.selmetix.sky.utils.DesUtils;

import app.login.util.LogUtil;
import app.helper.ActivityHelper;
import sky.engine.tasks.EngineFlags;
import host.ConnectionListener;
import host.EngineListener;
import host.ReplyToken;
import host.SkyEventMarker;
import app.net.packet.PacketStream;
import app.net.packet.RawBodyRequest;
import app.net.packet.ResponseTable;
import app.net.packet.SerialGenerator;
import app.net.packet.SkyDefaultRequest;
import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;
import sky.subscribe.SearchResult;
import sky.subscribe.SubscribeManager;
import app.session.model.BlockGroup;
import app.session.task.HeartbeatMonitor;
import app.session.task.MessageDispatchThread;
import app.session.task.SessionUpdater;
import app.sky2.SkyLogger;
import app.login3.LoginLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.selmetix.sky.login.plug.SkyPluginSet;
import java.util.Vector;

public class SkyClient implements ReplyToken, ConnectionListener, SkyEventMarker {
    public SkyConnection engine;
    public EngineListener listener;
    public AuthData authData;
    public SkyServerBlock serverBlock;
    public String sessionKey;
    public DesUtils desUtils;
    public byte cipherKey;
    public int userId;

    /**
     * Requests waiting for a reply with a callback; handleIncoming removes one on a matching
     * serial, timeoutChecker on expiry, and close clears them all.
     */
    public final Vector<PendingRequest> pendingRequests = new Vector<>();

    /**
     * Cleared by close; while false, handleDisconnect does nothing, isReady is false and
     * ConnectivityCheckTask keeps the link.
     */
    public boolean running;
    public String logTag = "SKY";

    public MessageDispatchThread heartbeatThread;
    public ResponseTable syncRequestWaiter;
    public HeartbeatMonitor heartbeatSender;
    public SessionUpdater sessionKeeper;
    public SubscribeManager subscribeManager;

    /**
     * SystemClock.elapsedRealtime of the last heartbeat reply or ordinary reply; pushes do not
     * update it.
     */
    public long lastHeartbeatTime;
    /**
     * When nonzero, a low-serial reply whose source socket handle equals it is delivered only to
     * syncRequestWaiter.
     */
    public int socketHandle;
    public boolean autoResubscribe = true;
    /**
     * Set by close and reset by copyConfig; while set, connectEngine returns -1 without
     * connecting.
     */
    public boolean closed = false;

    public final Vector<ISkyMsgHandlerPlugin> messagePlugins = new Vector<>();
    /**
     * Per-send records, pruned by RecordRemover after a reply and by timeoutChecker after expiry.
     */
    public final Vector<PendingRecord> requestRecords = new Vector<>();
    public KeepAliveManager requestCache;

    /**
     * Only Error is caught, so a failure part way leaves later fields null; heartbeatSender exists
     * only with SkyClient2, which is why callers check it for null.
     */
    public SkyClient(String logTag) {
        try {
            this.logTag = logTag;
            this.syncRequestWaiter = new ResponseTable();
            this.subscribeManager = new SubscribeManager(this);
            heartbeatThread = new MessageDispatchThread(this);
            heartbeatThread.start();
            sessionKeeper = new SessionUpdater(this);
            if (EngineFlags.longConnectionClosed) {
                this.engine = new SkyEngine(this.logTag, this);
            } else {
                this.engine = new SkyClient2(this);
                heartbeatSender = new HeartbeatMonitor(this);
            }
            SkyInitApi.getSkyLogger().clearRecord();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public SkyClient() {
        this("SKY");
    }

    /**
     * A change reported by an engine that is no longer this client's engine is ignored; any change
     * from the current one disconnects.
     */
    @Override
    public void onStatusChanged(SkyConnection sc) {
        if (sc != engine) {
            return;
        }
        handleDisconnect();
    }

    @Override
    public void onDataReceived(SkyMessageCodec codec) {
        SkyInitApi.isDebugMode();
        handleIncoming(codec);
    }

    /**
     * A plugin already in messagePlugins is not added again, so each message reaches it once.
     */
    public void addPlugins(List<ISkyMsgHandlerPlugin> list) {
        SkyPluginSet.getInstance().addPlugins(list);
        for (ISkyMsgHandlerPlugin plugin : list) {
            if (!messagePlugins.contains(plugin)) {
                messagePlugins.add(plugin);
            }
        }
    }

    /**
     * Synchronized on this, as handleIncoming is, so clearing never interleaves with a reply being
     * matched.
     */
    public synchronized void clearPending() {
        pendingRequests.removeAllElements();
    }

    /**
     * Returns 0 when not connected, a serial handleIncoming never matches; otherwise the serial
     * returns before the request is actually sent on the Sky handler.
     */
    public int sendMessage(SkyMessage msg, boolean ack, int timeout) {
        if (engine == null || !engine.isConnected()) {
            return 0;
        }
        int serial = allocSerialNum(true);
        postRequest(msg, ack, timeout, serial);
        return serial;
    }

    /**
     * Returns this device's own IP address from NetworkUtils: IPv6 when the server IP contains a
     * colon, IPv4 otherwise. An unset server or IP gives an empty string.
     */
    @NonNull
    public final String getServerHost() {
        if (serverBlock == null || serverBlock.ip == null) {
            return "";
        }
        boolean isIPv4 = !serverBlock.ip.contains(":");
        return NetworkUtils.getIPAddress(isIPv4);
    }

    public int getIsp() {
        if (serverBlock != null) {
            return serverBlock.isp;
        }
        return 0;
    }

    /**
     * A SkyEngine allocates its own serials; otherwise the shared SerialGenerator gives nextId in
     * sync mode and nextSerialNum when not. Note sendMessage passes true while sendSync passes
     * false.
     */
    public int allocSerialNum(boolean syncMode) {
        if (!(engine instanceof SkyEngine)) {
            if (syncMode) {
                return SerialGenerator.getInstance().nextId();
            }
            return SerialGenerator.getInstance().nextSerialNum();
        }
        return engine.nextSerialNum(syncMode);
    }

    public BlockGroup getSubscription(int index) {
        SubscribeManager manager = subscribeManager;
        return index >= 0 && index < manager.sessions.size() ? (BlockGroup) manager.sessions.elementAt(index) : null;
    }

    public boolean isReady() {
        return running && engine != null && engine.isConnected();
    }

    public int connectEngine() {
        if (closed) {
            return -1;
        }
        if (serverBlock == null) {
            return engine.connect2(null, 0);
        }
        return engine.connect2(serverBlock.ip, serverBlock.port);
    }

    /**
     * The listener receives a copy of pendingRequests and this client before the list is cleared;
     * without a listener the list is left for close, which hands it to ClearRecordTask.
     */
    public void handleDisconnect() {
        if (!running) {
            return;
        }
        if (listener != null) {
            listener.onSubscribeResults(new ArrayList<>(pendingRequests));
            listener.onToken(this);
            clearPending();
        }
        close();
    }

    /**
     * Decrypts and parses one frame, then routes it by kind. Heartbeat replies and pushes return
     * early, and low-serial SkyClient2 replies go to syncRequestWaiter. Session updates go to
     * sessionKeeper, and the rest go to every plugin and then to the pending request with the same
     * serial.
     */
    public final synchronized void handleIncoming(SkyMessageCodec codec) {
        codec.unSerialize(desUtils, cipherKey);
        SkyMessage msg = codec.createSkyMessage();
        int serial = msg.getSkyHeader().getSerialNum();
        int appClass = msg.getAppClass();
        int command = msg.getCommand();
        // The command carries the app class in its upper bits: app class 2 and command 2097157
        // give 2097157 - (2 << 20) = 5.
        int commandId = command - (appClass << 20);
        int srcSock = msg.getSkyHeader().getSourceSocketHandle();

        // heartbeat reply
        if (command == 10485921) {
            lastHeartbeatTime = SystemClock.elapsedRealtime();
            SkyLogger.recordLog(String.valueOf(msg.getCommand()), "response", logTag + " onSkyMessage 心跳 " + msg.toCommandString());
            if (heartbeatSender != null) {
                heartbeatSender.missedCount = 0;
            }
            return;
        }

        // pushed publish data
        if (command == 10485778) {
            PublishInfoMessage info = new PublishInfoMessage();
            info.unSerialize(msg.getSerializedData(), msg.getLength());
            short smartSubscribeId = info.getSubscribeId();
            String messageSummary = "onSkyMessage  推送 > subscribeId = " + smartSubscribeId + ", " + msg.toCommandString();
            LogUtil.logDebug("sky_iolist", logTag + " " + messageSummary);
            for (ISkyMsgHandlerPlugin plugin : messagePlugins) {
                plugin.onPushMessage(smartSubscribeId, msg.getAppClass(), commandId,
                        serial, msg.getBodyBytes(), msg.getBodySize());
            }
            // Every push reaches the plugins, but only ids below 10000 also go to
            // subscribeManager.
            if (smartSubscribeId < 10000) {
                subscribeManager.dispatch(smartSubscribeId, info.getPublishInfoStream());
            }
            return;
        }

        // Any reply that is not a heartbeat or push counts as a sign of life, both for the
        // heartbeat monitor and for ConnectivityCheckTask, which watches lastHeartbeatTime.
        if (heartbeatSender != null) {
            heartbeatSender.missedCount = 0;
            heartbeatSender.retryPending = true;
        }

        lastHeartbeatTime = SystemClock.elapsedRealtime();
        Logger.INSTANCE.log("sky_iolist", logTag + " onSkyMessage " + msg.toCommandString());

        // Serials below 4096 are offered to the sync waiter; the message still continues to
        // plugins and pending requests unless it came from this client's own nonzero socket
        // handle.
        if ((engine instanceof SkyClient2) &&
                msg.getSkyHeader().getSerialNum() < 4096) {
            syncRequestWaiter.deliver(msg.getSkyHeader().getSerialNum(), msg);
            if (socketHandle != 0 && socketHandle == srcSock) {
                return;
            }
        }

        // Session update replies go only to sessionKeeper and skip plugins and pending requests.
        if (command == 1051721949) {
            sessionKeeper.onUpdateSessionResponse(msg);
            return;
        }

        SkyLogger.recordLog(String.valueOf(msg.getCommand()), "response", logTag + " onSkyMessage >>> " + msg.toCommandString());

        for (ISkyMsgHandlerPlugin plugin : messagePlugins) {
            plugin.onMessage(msg.getAppClass(), commandId, serial,
                    msg.getBodyBytes(), msg.getBodySize());
        }

        // Only the first pending request with this serial is taken, and the loop stops there.
        for (int i = 0; i < pendingRequests.size(); i++) {
            PendingRequest req = pendingRequests.elementAt(i);
            // A serial of 0 means sendMessage never sent the request, so it must never match.
            // req.serial holds the serial that sendMessage returned.
            if (serial != 0 && serial == req.serial) {
                // Pruning of requestRecords is posted to the Sky handler instead of done here.
                SkyProcessor.getSkyHandler().post(new RecordRemover(this, serial));
                if (requestCache != null && requestCache.getTracker().getTimeoutTask().getScheduled()) {
                    requestCache.getTracker().getPendingRequests().clear();
                }
                pendingRequests.removeElementAt(i);
                // The entry is removed whenever the serial matches, but the callback runs only
                // when the command also equals req.command.
                if (command == req.command) {
                    req.dispatchMessage(msg);
                }
                break;
            }
        }
        SkyInitApi.getSkyLogger().recordResponseInfo(msg, serial);
    }

    /**
     * Only queues the work; RequestSender fills msg and sends it later on the Sky handler, so the
     * caller should not reuse msg meanwhile.
     */
    public void postRequest(final SkyMessage msg, final boolean ack, final int timeout,
                            final int serial) {
        SkyProcessor.getSkyHandler().post(new RequestSender(this, msg, serial, timeout, ack));
    }

    /**
     * References are shared with the template, not cloned, and closed is cleared so connectEngine
     * can connect again.
     */
    public void copyConfig(SkyClient template) {
        this.closed = false;
        this.serverBlock = template.serverBlock;
        this.sessionKey = template.sessionKey;
        this.desUtils = template.desUtils;
        this.cipherKey = template.cipherKey;
        this.userId = template.userId;
        this.authData = template.authData;
    }

    /**
     * Restarts the heartbeat at once and wakes the dispatch thread with waitingForSignal false.
     * When autoResubscribe is on, it also reschedules the session keep-alive.
     */
    public void refreshSession() {
        if (heartbeatSender != null) {
            SkyProcessor.getSkyHandler().removeCallbacks(heartbeatSender.heartbeatTask);
            SkyProcessor.getSkyHandler().post(heartbeatSender.heartbeatTask);
        }
        if (heartbeatThread != null) {
            synchronized (heartbeatThread.signalLock) {
                heartbeatThread.waitingForSignal = false;
                Assist.notify(heartbeatThread.signalLock);
            }
        }

        if (sessionKeeper != null && autoResubscribe) {
            SkyProcessor.getSkyHandler().removeCallbacks(sessionKeeper.keepAliveTask);
            boolean sameSession = ActivityHelper.isEqual(sessionKeeper.session.sessionKey, SessionUpdater.sessionId);
            long delay = 300000L;
            // schedule the keep-alive for the rest of the 5 minute window
            if (sameSession) {
                // Example: the same session updated 120 s ago gives 300000 - 120000 = 180000 ms;
                // 300 s or more gives 0; a different session waits the full 300000 ms.
                long elapsed = System.currentTimeMillis() - SessionUpdater.lastUpdateTime;
                if (elapsed < 300000L) {
                    delay = 300000L - elapsed;
                } else {
                    delay = 0L;
                }
            }
            LoginLogger.logMessage("session保活请求延时" + delay / 1000L + "s后发送");
            SkyProcessor.getSkyHandler().postDelayed(sessionKeeper.keepAliveTask, delay);
        }
    }

    /**
     * Returns null when not connected or when no serial is available (-1). It also returns null
     * when the serial cannot be registered or the send fails; otherwise it returns whatever the
     * wait yields.
     */
    public SkyMessage sendSync(@NonNull SkyMessage msg, long timeoutMs, boolean needAck) {
        if (engine == null || !engine.isConnected()) {
            return null;
        }
        int serial = allocSerialNum(false);
        if (serial == -1) {
            return null;
        }
        msg.doMakeRequest();
        msg.getSkyHeader().setSerialNum(serial);
        msg.setTimeout(timeoutMs);
        SkyRequest syncReq;
        if (engine instanceof SkyEngine) {
            syncReq = new RawBodyRequest(msg);
        } else {
            syncReq = new SkyDefaultRequest(msg);
        }
        syncReq.encode(needAck, desUtils, cipherKey);
        syncReq.serialize();
        Logger.INSTANCE.log("sky_iolist", logTag + " SkyClient @ sendMessage serialNum = " + serial +
                ",appclass=" + msg.getAppClass() + ",commandid=" + (msg.getCommand() - (msg.getAppClass() << 20)) + ",all=" + msg.getCommand());

        // A SkyEngine waits for the reply itself through sendAndWait; SkyClient2 replies instead
        // come back through handleIncoming into syncRequestWaiter.
        if (engine instanceof SkyEngine) {
            SkyMessageCodec codec = engine.sendAndWait(syncReq);
            if (codec != null) {
                codec.unSerialize(desUtils, cipherKey);
                return codec.createSkyMessage();
            }
            return null;
        }

        // The serial is registered before sending so the slot already exists when handleIncoming
        // delivers the reply; a failed send unregisters it.
        if (!syncRequestWaiter.register(serial)) {
            return null;
        }
        if (!engine.sendMessage(syncReq)) {
            syncRequestWaiter.unregister(serial);
            return null;
        }
        return (SkyMessage) syncRequestWaiter.awaitResponse(serial, timeoutMs);
    }

    /**
     * The message is queued before the lock is taken; the notify only wakes a dispatch thread
     * waiting on queueLock.
     */
    public void addSubscription(SearchResult result) {
        heartbeatThread.pendingMessages.add(result);
        synchronized (heartbeatThread.queueLock) {
            Assist.notify(heartbeatThread.queueLock);
        }
    }

    /**
     * Builds one complex subscribe request from subscribeManager and tracks it with a
     * SubscribeResponseHandler. It returns true even when nothing was sent or an exception was
     * caught.
     */
    public boolean subscribe(SearchResult result) {

        String message = "subscribeForServer------->";
        Logger.INSTANCE.logLegacy("SubscribeManager",logTag +" " + message);
        ComplexSubscribeRequestMessage reqMsg = new ComplexSubscribeRequestMessage();
        PacketStream stream= new PacketStream();
        try {
            if (subscribeManager.serializeSubscribe(stream)) {
                reqMsg.doMakeRequest();
                reqMsg.getComplexSubscribeStream().writePacket(stream);
                PendingRequest pendingRequest = new PendingRequest(10485781, reqMsg);
                pendingRequests.addElement(pendingRequest);
                pendingRequest.callback = new SubscribeResponseHandler(this, result);
                // Timeout -909 makes RequestSender skip AddRequestTask. If not connected the
                // serial stays 0, which never matches, so the entry waits until close or
                // handleDisconnect clears it.
                pendingRequest.serial = sendMessage(reqMsg, true, -909);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            stream.close();
        }
        return true;
    }

    /**
     * Stop flags are set before the dispatch thread is woken on both locks. pendingRequests is
     * copied for ClearRecordTask before being cleared.
     */
    public void close() {
        running = false;
        closed = true;
        if (heartbeatSender != null) {
            heartbeatSender.stopped = true;
            SkyProcessor.getSkyHandler().removeCallbacks(heartbeatSender.heartbeatTask);
        }
        if (heartbeatThread != null) {
            heartbeatThread.stopped = true;
            synchronized (heartbeatThread.signalLock) {
                heartbeatThread.waitingForSignal = true;
                Assist.notify(heartbeatThread.signalLock);
            }
            synchronized (heartbeatThread.queueLock) {
                Assist.notifyAll(heartbeatThread.queueLock);
            }
        }
        if (sessionKeeper != null) {
            sessionKeeper.expired = true;
            SkyProcessor.getSkyHandler().removeCallbacks(sessionKeeper.keepAliveTask);
        }
        if (engine != null) {
            engine.terminate();
        }
        SkyProcessor.getSkyHandler().removeCallbacks(timeoutChecker);

        if (desUtils != null) {
            desUtils.release();
        }
        Vector<PendingRequest> pendingRequestsCopy = new Vector<>(pendingRequests);
        SkyProcessor.getSkyHandler().post(new ClearRecordTask(this, pendingRequestsCopy));
        clearPending();
    }

    /**
     * sendTime feeds RecordRemover's 2000 ms slow-request log; expireTime is what timeoutChecker
     * compares with the clock.
     */
    public static class PendingRecord {
        public SkyRequest frame;
        public long sendTime;
        public long expireTime;
    }

    /**
     * Each run drops expired records and fails the first pending request with the same serial with
     * code -9999. It reposts itself every 1000 ms while records remain, and close removes it.
     */
    public final Runnable timeoutChecker = new Runnable() {
        @Override
        public void run() {
            Iterator<PendingRecord> iter = requestRecords.iterator();
            long currentTime = System.currentTimeMillis();

            while (iter.hasNext()) {
                PendingRecord record = iter.next();
                // Example: expireTime 5000 with currentTime 5200 expires the record, and so does
                // currentTime exactly 5000.
                if (record.expireTime <= currentTime) {
                    iter.remove();
                    try {
                        SkyRequest frame = record.frame;
                        int serialNum = frame.getSkyHeader().getSerialNum();
                        for (int i = 0; i < pendingRequests.size(); i++) {
                            PendingRequest req = pendingRequests.elementAt(i);
                            if (serialNum == req.serial) {
                                String logMessage = logTag + " SkyClient- onTimeout  serialNum=" + serialNum + ",appclass="
                                        + frame.getAppClass() + ",commandid=" + (frame.getCommand() - (frame.getAppClass() << 20))
                                        + ",all=" + frame.getCommand();
                                Logger.INSTANCE.log("sky_iolist", logMessage);
                                SkyLogger.recordLog(String.valueOf(frame.getCommand()), "error", logTag + " onTimeout >>> " + logMessage);
                                pendingRequests.removeElementAt(i);
                                req.notifyError(-9999, serialNum);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (requestRecords.size() > 0) {
                SkyProcessor.getSkyHandler().postDelayed(this, 1000L);
            }
        }
    };
}
