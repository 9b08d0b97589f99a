/*
 * Wraps a native Cosmos client as a single shared instance that connects and authenticates with a
 * stored address, port and session, and turns its query and subscription results into
 * QuoteResponse callbacks. Callers issue query, sub, modify and unSub with their own serial
 * numbers. While the link is down these requests are queued in inCache and replayed once a connect
 * or re-auth succeeds. Connecting escalates from ConnectAndAuth to Reconnect to AuthSession, and
 * native connection events update two states: status, which callers see, and conStatus, the native
 * reconnect phase. Each native query or subscription id maps to a timing record holding the
 * caller's serial, so responses and errors can be routed back and timed.
 */
package com.selmetix.cosmos.api;

import android.text.TextUtils;

import com.selmetix.cosmos.model.CosmosInCache;
import com.selmetix.cosmos.model.CosmosInnerCostTime;
import com.selmetix.cosmos.parser.ParserUtil;
import com.selmetix.cosmos.tbapi2.CosmosClientStat;
import com.selmetix.cosmos.tbapi2.ICosmosClient;
import com.selmetix.cosmos.tbapi2.IEventListener;
import com.selmetix.cosmos.tbapi2.ITableFrame;
import com.selmetix.log.log1.Logger;
import com.selmetix.log.log2.WLog2;

import app.helper.ActivityHelper;

import app.globals.AppGlobals;
import app.callback.Callback2;
import app.model.QuoteResponse;
import app.util.SendThread;
import app.cosmos.CosmosDisconnectTask;
import app.util2.StringParser;
import app.util2.ThreadHelper;
import app.debug.DebugFlags;
import app.login.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CosmosInnerApi {
    private static final String TAG = "SpeedCosmos";

    /**
     * Values for status: INIT until the first connect attempt starts, and CONNECT_ING while
     * checkStatus is inside the blocking connect chain. When the chain ends it becomes
     * DISCONNECTED or CONNECTED.
     */
    private static final int CONNECT_ING = -3;
    private static final int INIT = -2;
    private static final int DISCONNECTED = -1;
    private static final int CONNECTED = 0; // 这个值也是cosmosstatus 用来处理无需重连
    private static final int RECON_SUC_AUTH_FAIL = 0x2006; //重连成功,认证失败
    private static final int DUPLICATED_CONN = 0x2001;

    /**
     * Phase codes delivered by the native onConEvent and stored in conStatus. setIpPort also
     * reuses them as the level argument of checkStatus, where only CON_RE_AUTH_SUCCEED and
     * CON_RE_AUTH_FAILED change the outcome. CON_DISCONNECT_NO_RECONN has the same value 0 as
     * CONNECTED.
     */
    private static final int CON_DISCONNECT_NO_RECONN = 0;
    private static final int CON_DISCONNECTED_TRY_RECONN = 1;
    private static final int CON_RECONNECT_FAILED = 2;
    private static final int CON_RE_AUTH_SUCCEED = 3;
    private static final int CON_RE_AUTH_FAILED = 4;
    private static final int CON_DISCONNECTED = 5;

    /**
     * Created by getInstance on first use and never reset in this class.
     */
    private static CosmosInnerApi api;
    /**
     * Receives connection events, errors and parsed responses. It is replaced on every setIpPort
     * call with a non-empty session, and each use checks it for null.
     */
    private Callback2<QuoteResponse> commCallBack;

    /**
     * Requests made while checkStatus reports no connection, kept in call order. sendRequestCache
     * replays and empties the list after a successful connect or re-auth; a failed attempt leaves
     * it untouched.
     */
    private final List<CosmosInCache> inCache = new ArrayList<>();

    private int status = INIT; // 向外

    /**
     * These stay empty until setIpPort runs. checkStatus refuses to connect while address or
     * sessionId is empty, and an empty address also tells setIpPort that native Init has not run
     * yet.
     */
    private String address = "";
    private int port = 0;

    private String sessionId = "";

    /**
     * Set from native onConEvent, and set to CONNECTED after a successful connect. While it equals
     * CON_DISCONNECTED_TRY_RECONN, checkStatus defers new attempts.
     */
    private int conStatus = INIT; // cosmos重连状态,过程状态

    /**
     * Keyed by the native query or subscription id; each record holds the caller's serial, the wql
     * and the request and response times. A query's entry is removed after its answer or error. A
     * subscription's entry is removed after a successful unSub or an error.
     */
    private final Map<Long, CosmosInnerCostTime> costTimeMap = new ConcurrentHashMap<>();

    private CosmosInnerApi() {

    }


    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static CosmosInnerApi getInstance() {
        if (api == null) {
            api = new CosmosInnerApi();
        }
        return api;
    }

    /**
     * Builds the log directory passed to native Init: a Cosmos folder under today's log directory,
     * created if missing. Returns an empty string when there is no directory for today or when any
     * step throws.
     */
    private String getPath() {
        try {
            File todayDir = WLog2.getTodayDir(ActivityHelper.getApp());
            if (todayDir != null) {
                String path = todayDir.getPath() + "/Cosmos";
                File file = new File(path);
                if (!file.exists())
                    file.mkdir();
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Native calls return a negative value on failure and a non-negative id or result on success.
     */
    private boolean soCheckState(long val) {
        return val >= 0;
    }

    /**
     * Receives the final code of the connect chain in checkStatus, where 0 means connected.
     */
    private void notifyCosmosStatus(int errCode) {
        if (errCode == 0) {
            // Setting conStatus here also clears a pending CON_DISCONNECTED_TRY_RECONN, so later
            // checkStatus calls stop deferring.
            conStatus = CONNECTED;
            status = CONNECTED;
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi notifyCosmosStatus", "连接成功"
            ));
            // The replay runs on SendThread right after the listener hears CONNECTED, so cached
            // requests go out in the order they were queued.
            SendThread.post(() -> {
                if (this.commCallBack != null)
                    commCallBack.notifyCosmosConEvent(CONNECTED);

                sendRequestCache();
            });
        } else {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi notifyCosmosStatus DISCONNECTED"
            ));
            // On failure conStatus is left unchanged, and cached requests stay queued for the next
            // successful attempt.
            status = DISCONNECTED;
            SendThread.post(() -> {
                if (this.commCallBack != null)
                    commCallBack.notifyCosmosConEvent(DISCONNECTED);
            });
        }
    }


    private boolean isConnected() {
        return status == CONNECTED;
    }


    /**
     * Get-or-create runs under a lock on the map, so two callers asking for the same id share one
     * record instead of each storing their own.
     */
    private CosmosInnerCostTime getCostTime(long cosmosId) {
        synchronized (this.costTimeMap) {
            CosmosInnerCostTime costTime = this.costTimeMap.get(cosmosId);
            if (costTime == null) {
                costTime = new CosmosInnerCostTime();
                this.costTimeMap.put(cosmosId, costTime);
            }
            return costTime;
        }
    }

    /**
     * Scans for the first record whose serialNum matches and returns 0 when none does; modify
     * treats 0 as having no subscription. If two live records share a serial, whichever the map
     * iteration reaches first wins.
     */
    private long getIdBySerial(int serial) {
        long id = 0;
        Set<Entry<Long, CosmosInnerCostTime>> entrySet = this.costTimeMap.entrySet();
        for (Entry<Long, CosmosInnerCostTime> item : entrySet) {
            if (item.getValue().serialNum == serial) {
                id = item.getKey();
                break;
            }
        }
        return id;
    }

    /**
     * Replays with permitCache false, so each request goes straight to the native client without
     * being re-checked or re-queued into the list being iterated. Failures are reported through
     * onCosmosInnerError, the same as for direct calls.
     */
    private void sendRequestCache() {
        for (CosmosInCache item : inCache) {
            switch (item.type) {
                case SUB:
                    sub(item.wql, item.serialNum, false);
                    break;
                case UNSUB:
                    unSub(item.serialNum, false);
                    break;
                case QUERY:
                    query(item.wql, item.serialNum, false);
                    break;
                case MODIFY:
                    modify(item.wql, item.serialNum, false);
                    break;
            }
        }
        // The list is cleared only after every item has been sent.
        inCache.clear();
    }


    /**
     * 获取cosmos的返回报文数据
     */
    private final ICosmosClient.IOnQueryCallback mOnQueryCallback = (data, arg, result, errCode, errMsg) -> {
        // arg 需要做解析,构造  query()内部
        if (arg != null) {
            // query passes serialNum + "##" as the callback argument. For example, serial 7 gives
            // "7##", the part before "##" parses back to 7, and the scan returns the query id
            // recorded for it. Type 1 marks a query on both the success and error paths.
            long cosmosId = getIdBySerial(StringParser.parseInt(arg.toString().split("##")[0]));
            if (result && data != null) {
                onCosmosSuccess(1, cosmosId, data);
            } else onCosmosError(1, cosmosId, errCode);
        }
    };


    /**
     * 连接状态变更回调
     */
    private final IEventListener mEventListener = new IEventListener() {
        @Override
        public void onConEvent(int conStatus, String errorMsg) {
            // The parameter shadows the field of the same name; the phase code is passed on
            // unchanged.
            notifyCosmosConEvent(conStatus);
        }

        @Override
        public void onSubMessage(long subId, int errCode, String msg, ITableFrame data) throws IOException {

            // Subscription pushes use type 0, so their timing entries are kept after delivery.
            if (errCode == 0 && data != null) {
                onCosmosSuccess(0, subId, data);
            } else {
                onCosmosError(0, subId, errCode);
            }
        }


        @Override
        public void onSvcEvent(String service, int errorCode, long[] subIDs, long[] data) {

        }
    };

    /**
     * Updates both states from a native phase code. Re-auth success marks the link up, notifies
     * the listener and replays the cache. A user disconnect marks the link down and notifies
     * without retrying. Any other code marks the link down and, unless the native client says it
     * is still retrying, schedules checkStatus after 200 ms to run the full connect chain itself.
     */
    private void notifyCosmosConEvent(int conStatus) {
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi notifyCosmosConEvent", "重连状态通知",
                "status:" + getStatusCodeString(conStatus)
        ));

        this.conStatus = conStatus;
        if(conStatus==CON_RE_AUTH_SUCCEED){
            status = CONNECTED;
            SendThread.post(() -> {
                if (this.commCallBack != null)
                    commCallBack.notifyCosmosConEvent(CONNECTED);
                sendRequestCache();
            });
        }else if(conStatus!= CON_DISCONNECTED){
            status = DISCONNECTED;
            SendThread.post(() -> {
                if (this.commCallBack != null)
                    commCallBack.notifyCosmosConEvent(DISCONNECTED);
            });
            // For example, CON_RECONNECT_FAILED or CON_RE_AUTH_FAILED triggers the delayed retry,
            // while CON_DISCONNECTED_TRY_RECONN leaves reconnecting to the native client.
            if (conStatus != CON_DISCONNECTED_TRY_RECONN) {
                SendThread.Holder.instance.postDelayed(() -> checkStatus(CON_DISCONNECT_NO_RECONN), 200);
            }
        }else if (conStatus == CON_DISCONNECTED) {
            status = DISCONNECTED;
            SendThread.post(() -> {
                if (this.commCallBack != null)
                    commCallBack.notifyCosmosConEvent(DISCONNECTED);
            });
        }
    }

    /**
     * 进行状态检测,对应重连状态发送通知
     */
    private boolean checkStatus(int conStatus) {
        // Without an address and session from setIpPort there is nothing to connect with. Callers
        // treat false as not connected and queue their request.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(sessionId)) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi checkStatus", "地址未初始化"
            ));
            return false;
        }


        //上次重连Reconnect至Auth期间,主动调用重连,需要等待auth后进行
        if (this.conStatus ==  CON_DISCONNECTED_TRY_RECONN && conStatus != CON_RE_AUTH_FAILED) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi checkStatus", "so正在重连，等待"
            ));
            SendThread.Holder.instance.postDelayed(this::forceReconnect, 500);
            return false;
        }


        // Fast path for normal requests: when the link is up, CON_RE_AUTH_SUCCEED returns true
        // without touching the native client. Any other level forces a fresh connect even while
        // connected, which is how setIpPort applies a changed address or session.
        if ((conStatus == CON_RE_AUTH_SUCCEED && isConnected())) {
            return true;
        }


        /*  进行连接认证或者重连认证*/
        //外部状态
        if (status == CONNECT_ING) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi checkStatus 正在连接中 status=CONNECT_ING"
            ));
            return false;
        } else {

            status = CONNECT_ING;
        }


        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus connectAndAuthn 开始"
        ));

        // Escalation order is full connect and auth, then Reconnect, then AuthSession; the first
        // call that returns 0 ends the chain. For example, if ConnectAndAuth fails and Reconnect
        // returns 0, AuthSession is skipped and notifyCosmosStatus(0) marks the link up.
        int code = ICosmosClient.getInstance().ConnectAndAuth(address, port, sessionId, false);
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus", "connectAndAuthn so:",
                "code:" + code,
                ICosmosClient.getInstance().GetErrorCodeString(code)
        ));

        if (code != 0) {
            code = level1Reconnect();
        }

        // Every attempt that gets past the checks above reaches this call, so status always leaves
        // CONNECT_ING whatever the outcome.
        notifyCosmosStatus(code);
        return code == 0;
    }

    /**
     * 等待0.5s后仍未连上时强制重连
     */
    public void forceReconnect() {
        // Runs from the 500 ms deferral in checkStatus. If the native reconnect has brought the
        // link up meanwhile, nothing happens; otherwise the CON_RE_AUTH_FAILED level gets past the
        // in-progress wait.
        if (!isConnected()) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi checkStatus", "0.5s仍未连上，强制重连"
            ));
            checkStatus(CON_RE_AUTH_FAILED);
        }
    }

    /**
     * Second step of the chain, tried only after ConnectAndAuth failed. Returns 0 on success, or
     * else the code from AuthSession.
     */
    private int level1Reconnect() {
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus reconnect 开始"
        ));
        int code = ICosmosClient.getInstance().Reconnect(sessionId, address, port);
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus", "reconnect so:",
                "code:" + code,
                ICosmosClient.getInstance().GetErrorCodeString(code)
        ));
        if (code != 0) {
            code = level2AuthSession();
        }
        return code;
    }

    /**
     * Last step of the chain. Its code is returned unchanged, so a failure here becomes the code
     * that notifyCosmosStatus treats as DISCONNECTED.
     */
    private int level2AuthSession() {
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus authSession 开始"
        ));
        int code = ICosmosClient.getInstance().AuthSession(sessionId, false);
        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi checkStatus", "authSession so:",
                "code:" + code,
                ICosmosClient.getInstance().GetErrorCodeString(code)
        ));


        return code;
    }


    /**
     * @param serialNum 回调标记,方便区分业务
     */
    public void query(String wql, int serialNum) {
        // Each public two-argument form calls its three-argument version with permitCache true, so
        // requests made while disconnected are queued rather than lost.
        query(wql, serialNum, true);
    }

    public void sub(String wql, int serialNum) {
        sub(wql, serialNum, true);
    }

    /**
     * 更新所需参数
     *
     * @param serialNum 对外的序列号
     */
    public void modify(String wql, int serialNum) {
        modify(wql, serialNum, true);
    }


    public void unSub(int serialNum) {
        unSub(serialNum, true);
    }

    /**
     * Stores the connection settings and the listener, then connects through checkStatus at a
     * level chosen by comparing the old and new settings. A call with an empty session is ignored
     * entirely, including its listener.
     */
    public void setIpPort(String address, int port, String sessionId, Callback2<QuoteResponse> commCallBack) {

        if (TextUtils.isEmpty(sessionId))
            return;
        // Native Init runs only while no address has been stored yet; the log level and debug
        // output are set only if Init returned 0.
        if (TextUtils.isEmpty(this.address) && ICosmosClient.getInstance().Init(mEventListener, getPath()) == 0) {
            ICosmosClient.getInstance().SetLogLevel(2);
            ICosmosClient.getInstance().EnableDebugInfo(false);
        }

        int reconnect;
        // Level examples: while status is still INIT, as on the first call, the level is
        // CON_DISCONNECT_NO_RECONN. A new host or port gives CON_DISCONNECTED_TRY_RECONN. The same
        // host and port with a new session gives CON_RECONNECT_FAILED. Identical settings give
        // CON_RE_AUTH_SUCCEED, which does nothing if already connected.
        if (status == INIT) {
            reconnect = CON_DISCONNECT_NO_RECONN;
        } else if (!this.address.equals(address) || this.port != port) {
            reconnect = CON_DISCONNECTED_TRY_RECONN;
        } else if (!this.sessionId.equals(sessionId)) {
            reconnect = CON_RECONNECT_FAILED;
        } else {
            reconnect = CON_RE_AUTH_SUCCEED;
        }

        /*  执行初始化设置值*/
        this.address = address;
        this.port = port;
        this.sessionId = sessionId;

        this.commCallBack = commCallBack;


        Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                "CosmosInnerApi 设置地址",
                address,
                port,
                "level:" + reconnect
        ));
        checkStatus(reconnect);
    }

    public void query(String wql, int serialNum, boolean permitCache) {

        // With permitCache false, as during replay, the status check and queueing are skipped and
        // the request goes out directly.
        if (permitCache) {
            if (!checkStatus(CON_RE_AUTH_SUCCEED)) {
                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi cache query",
                        "serialNum:" + serialNum,
                        "wql:" + wql
                ));
                inCache.add(new CosmosInCache(wql, serialNum, CosmosInCache.TYPE.QUERY));
                return;
            }
        }
        // The serial with its "##" suffix travels with the query and comes back as the arg of
        // mOnQueryCallback.
        long queryID = ICosmosClient.getInstance().Query(wql, serialNum + "##", mOnQueryCallback, 6, false);
        if (!soCheckState(queryID)) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi query error",
                    "serialNum:" + serialNum,
                    "queryId:" + queryID,
                    "wql:" + wql
            ));
            // A rejected query is reported to the listener by serial with error code -1, since
            // there is no native id to look up.
            onCosmosInnerError(1, serialNum, -1);
        } else {
            // The record is keyed by the returned query id; mOnQueryCallback finds that id again
            // through the serial.
            CosmosInnerCostTime costTime = getCostTime(queryID);
            costTime.wql = wql;
            costTime.cosmosId = queryID;
            costTime.serialNum = serialNum;
            costTime.requestTime = System.currentTimeMillis();

            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi query",
                    "serialNum:" + serialNum,
                    "queryId:" + queryID,
                    "wql:" + wql
            ));
        }
    }

    public void sub(String wql, int serialNum, boolean permitCache) {
        /** 1 check重连成功&&是否已经连接成功 true*/
        if (permitCache) {
            if (!checkStatus(CON_RE_AUTH_SUCCEED)) {
                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi cache sub",
                        "serialNum:" + serialNum,
                        "wql:" + wql
                ));
                inCache.add(new CosmosInCache(wql, serialNum, CosmosInCache.TYPE.SUB));
                return;
            }
        }
        /** 2 进行sub*/
        long subId = ICosmosClient.getInstance().CreateSubscription(wql, false);
        if (!soCheckState(subId)) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi sub error",
                    "serialNum:" + serialNum,
                    "subId:" + subId,
                    "wql:" + wql
            ));
            onCosmosInnerError(0, serialNum, -1);
        } else {
            CosmosInnerCostTime costTime = getCostTime(subId);
            costTime.wql = wql;
            costTime.cosmosId = subId;
            costTime.serialNum = serialNum;
            costTime.requestTime = System.currentTimeMillis();

            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi sub",
                    "serialNum:" + serialNum,
                    "subId:" + subId,
                    "wql:" + wql
            ));
        }
    }

    public void modify(String wql, int serialNum, boolean permitCache) {

        if (permitCache) {
            if (!checkStatus(CON_RE_AUTH_SUCCEED)) {
                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi cache modify",
                        "serialNum:" + serialNum,
                        "wql:" + wql
                ));
                inCache.add(new CosmosInCache(wql, serialNum, CosmosInCache.TYPE.MODIFY));
                return;
            }
        }

        // Only a serial that is still recorded can be modified; for an unknown serial this method
        // ends without any callback.
        long id = getIdBySerial(serialNum);
        if (id > 0) {
            long rsltId = ICosmosClient.getInstance().ModifySubscription(id, wql);
            if (!soCheckState(rsltId)) {
                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi modify error",
                        "serialNum:" + serialNum,
                        "id:" + rsltId,
                        "wql:" + wql
                ));

                onCosmosInnerError(0, serialNum, -1);
            } else {
                // The id stays the same, so later pushes on the modified subscription still map to
                // this serial.
                CosmosInnerCostTime costTime = getCostTime(id);
                costTime.wql = wql;
                costTime.cosmosId = id;
                costTime.serialNum = serialNum;
                costTime.requestTime = System.currentTimeMillis();

                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi modify",
                        "serialNum:" + serialNum,
                        "subId:" + id,
                        "wql:" + wql
                ));
            }
        }
    }

    public void unSub(int serialNum, boolean permitCache) {

        if (permitCache) {
            if (!checkStatus(CON_RE_AUTH_SUCCEED)) {
                Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                        "CosmosInnerApi cache unsub",
                        "serialNum:" + serialNum
                ));
                inCache.add(new CosmosInCache("", serialNum, CosmosInCache.TYPE.UNSUB));
                return;
            }
        }

        long id = getIdBySerial(serialNum);
        long val = ICosmosClient.getInstance().TerminateSubscription(id);
        if (!soCheckState(val)) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi unSub error",
                    "serialNum:" + serialNum,
                    "id:" + val
            ));

            onCosmosInnerError(0, serialNum, -1);
        } else {
            // The record is removed only when termination succeeds. Once it is gone, later modify
            // or unSub calls no longer find this serial.
            costTimeMap.remove(id);
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi unSub",
                    "serialNum:" + serialNum,
                    "subId:" + id
            ));
        }

    }


    /**
     * Changes only the visible status and does not close the native link. The next request's
     * checkStatus then runs the full connect chain.
     */
    public void disConnect() {
        status = DISCONNECTED;
    }

    public void closeServer() {
        // Posted to SendThread, the same thread that runs listener notifications and cache replay.
        SendThread.post(CosmosDisconnectTask.instance);
    }

    public void resumeServer() {
        // Uses the normal request level, so nothing is done if the link is already up.
        SendThread.post(() -> checkStatus(CON_RE_AUTH_SUCCEED));
    }


    /**
     * Returns four strings in order: the numeric status, a site summary, the native counters, and
     * address:port. If reading the counters throws, the counter text is cut short but the list is
     * still built.
     */
    public List<String> getStatData() {
        ArrayList<String> list = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("cosmos site info").append("\n");
        stringBuilder.append("server：").append(address).append(":").append(port).append("\n");
        stringBuilder.append("status：").append(isConnected() ? "connected" : "disconnect").append("\n");


        StringBuilder count = new StringBuilder();
        try {
            CosmosClientStat data = ICosmosClient.getInstance().GetStatData();
            count.append("recv_byte").append("：").append(data.recv_byte).append("\n");
            count.append("recv_pack").append("：").append(data.recv_pack).append("\n");
            count.append("send_byte").append("：").append(data.send_byte).append("\n");
            count.append("send_pack").append("：").append(data.send_pack).append("\n");
            count.append("active_subs").append("：").append(data.active_subs).append("\n");
            count.append("pause_subs").append("：").append(data.pause_subs).append("\n");
            count.append("querys").append("：").append(data.querys).append("\n");
            count.append("c_subs").append("：").append(data.c_subs).append("\n");
            count.append("m_subs").append("：").append(data.m_subs).append("\n");
            count.append("as_addr").append("：").append(data.as_addr).append("\n");
            count.append("con_time").append("：").append(data.con_time).append("\n");
            count.append("svc_info").append("：").append(data.svc_info).append("\n");

            // In debug builds, the wql of every tracked query and subscription is appended after
            // the counters.
            boolean isDebug = AppGlobals.initialized || DebugFlags.isDebug();

            if (isDebug) {
                count.append("\n");

                Set<Entry<Long, CosmosInnerCostTime>> entrySet = this.costTimeMap.entrySet();
                for (Entry<Long, CosmosInnerCostTime> item : entrySet) {
                    count.append(item.getValue().wql).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        list.add(String.valueOf(status));
        list.add(stringBuilder.toString());
        list.add(count.toString());
        list.add(address + ":" + port);


        return list;
    }


    /**
     * Used when the native call itself is rejected, so there is no id and the serial is reported
     * directly.
     */
    private void onCosmosInnerError(int type, int serialNum, int errCode) {
        if (this.commCallBack != null) {
            this.commCallBack.onError(serialNum, errCode);
        }
    }

    /**
     * Error path for answers that carry a native id. The record gives the caller's serial and is
     * then removed, so a failed subscription is dropped too. An unknown id is only logged.
     */
    private void onCosmosError(int type, long cosmosId, int errCode) {
        CosmosInnerCostTime costTime = this.costTimeMap.get(cosmosId);
        if (costTime != null) {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi onCosmosError",
                    "serialNum:" + costTime.serialNum,
                    "errCode:" + errCode,
                    "wql:" + costTime.wql
            ));
            if (this.commCallBack != null) {
                this.commCallBack.onError(costTime.serialNum, errCode);
            }
            this.costTimeMap.remove(cosmosId);
        } else {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi onCosmosError",
                    "serialNum:undefined",
                    "cosmosId:" + cosmosId,
                    "type:" + type,
                    "errCode:" + errCode
            ));
        }
    }

    /**
     * The response time is stamped on the callback thread before parsing, so parse time is
     * reported separately. getCostTime creates an empty record if the id is unknown.
     */
    private void onCosmosSuccess(int type, long cosmosId, ITableFrame data) {
        CosmosInnerCostTime costTime = getCostTime(cosmosId);
        costTime.responseTime = System.currentTimeMillis();
        ThreadHelper.runInBackgroundSilently(() -> deliverResponse(data, cosmosId, type));
    }

    /**
     * Parses the frame, adds timing extras and routes the result by cosmosId. The caller's serial
     * goes into errorCode, the wql into requestId, and timestamp holds the native id.
     */
    public void deliverResponse(ITableFrame data, long cosmosId, int type) {
        long parserStartTime = System.currentTimeMillis();
        QuoteResponse response = ParserUtil.parserCosmosRsp(data);
        long parserEndTime = System.currentTimeMillis();

        // 解析开始与结束时的时间戳
        response.extras.put("parserStartTime", parserStartTime);
        response.extras.put("parserEndTime", parserEndTime);

        response.timestamp = cosmosId;
        // 请求和回调通过cosmosId对应
        CosmosInnerCostTime costTime = this.costTimeMap.get(cosmosId);
        // When reached from onCosmosSuccess the record was just found or created, so null here
        // means it was removed meanwhile, for example by unSub or onCosmosError.
        if (costTime != null) {
            response.requestId = costTime.wql;
            response.errorCode = costTime.serialNum;
            response.extras.put("requestTime", costTime.requestTime);
            response.extras.put("responseTime", costTime.responseTime);


            if (this.commCallBack != null)  commCallBack.onSuccess(response);

            // type 1 为 query,返回后清除
            if (type == 1) {
                // Subscription records stay, since further pushes arrive under the same id.
                this.costTimeMap.remove(response.timestamp);
            }
        } else {
            Logger.INSTANCE.d(TAG, LogUtil.joinArgs(
                    "CosmosInnerApi onSuccess",
                    "serialNum:undefined"
            ));
        }
    }

    /**
     * Gives log text for phase codes; any other value prints as "Unknown:" followed by the number.
     */
    private String getStatusCodeString(int code) {
        String status = "Unknown:" + code;
        switch (code) {
            case CON_DISCONNECT_NO_RECONN:
                status = "连接断开,且未启用自动重连";
                break;
            case CON_DISCONNECTED_TRY_RECONN:
                status = "连接断开,正在尝试重连";
                break;
            case CON_RECONNECT_FAILED:
                status = "重连尝试过指定次数后仍未连上";
                break;
            case CON_RE_AUTH_FAILED:
                status = "重新认证失败";
                break;
            case CON_RE_AUTH_SUCCEED:
                status = "重新认证成功";
                break;
            case CON_DISCONNECTED:
                status = "用户主动断开。 同时不启用自动重连";
                break;
        }
        return status;
    }
}
