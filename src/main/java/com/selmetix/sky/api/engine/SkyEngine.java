/*
 * Bridges the Java connection interface to a native Sky client wrapper, caching one wrapper per
 * host in a static map that engines reuse. sendAndWait blocks on the native call and turns the
 * reply into a SkyNoHeadResponse, while postMessage hands a SendMessageTask to the Sky handler
 * thread. Native events reach the two inner listener classes, which build the same response codec
 * and pass it to the ConnectionListener. terminate sets the volatile state to 1, which makes
 * sendAndWait, nextSerialNum and isConnected refuse, while connect2 overwrites state with 0 or -1.
 */
package com.selmetix.sky.api.engine;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyNoHeadResponse;
import com.selmetix.sky.client.IASyncCBContext;
import com.selmetix.sky.client.IAsyncSkyMsgCallback;
import com.selmetix.sky.client.ISkyClientListener;
import com.selmetix.sky.client.ISkyMessage;
import com.selmetix.sky.client.JSkyWarper;
import com.selmetix.sky.client.OnSkyLogCallbackImpl;
import com.selmetix.sky.client.SkyMessageReturn;

import app.login3.LoginLogger;
import sky.client.SkyConnection;
import host.ConnectionListener;
import app.net.packet.SkyDefaultRequest;
import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;
import sky.engine.tasks.AsyncCallbackTask;
import sky.engine.tasks.ConnectionStateTask;
import sky.engine.tasks.SendMessageTask;
import app.util2.ThreadHelper;

import java.util.HashMap;

/**
 * 具体的Sky引擎实现
 * 状态机 + 事件生产者 + 事件消费者
 */
public class SkyEngine implements SkyConnection {
    // 初始化Sky客户端环境
    static {
        try {
            // Runs once when the class loads, before any engine is built; a failure is only
            // printed and class loading continues.
            JSkyWarper.initSkyClientEnv(new OnSkyLogCallbackImpl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by the host passed to the constructor, so engines built for the same host share one
     * native wrapper.
     */
    public static final HashMap<String, JSkyWarper> warpers = new HashMap<>();
    public final ConnectionListener responseHandler;// 引擎的回调
    public final AsyncSkyMsgCallback asyncCallback; // 异步回调
    public final SkyClientListener clientListener; // native客户端事件监听
    public JSkyWarper warper; // native客户端
    public int port;
    public String host;
    // 状态
    public volatile int state = -1; // 引擎的状态：0 已连接，1 已终止

    public SkyEngine(String host, ConnectionListener responseHandler) {
        this.responseHandler = responseHandler;
        this.asyncCallback = new AsyncSkyMsgCallback();
        this.clientListener = new SkyClientListener();
        // 获取服务
        try {
            JSkyWarper jSkyWarper = warpers.get(host);
            // For an unseen host a new wrapper is created and cached; restart then attaches this
            // engine's listener to the wrapper, whether new or reused.
            if (jSkyWarper == null) {
                warpers.put(host, warper = new JSkyWarper());
            } else {
                warper = jSkyWarper;
            }
            warper.restart(clientListener);
        } catch (Exception e) {
            // If creating the wrapper throws, warper stays null; if restart throws, warper is
            // already set. Either way the error is only printed, and methods that find warper null
            // return -1, false or null.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTerminated() {
        return this.state == 1;
    }

    /**
     * 连接
     */
    @Override
    public int connect2(String host, int port) {
        if (warper == null) {
            return -1;
        }
        this.host = host;
        this.port = port;
        // 准备重连
        warper.CloseConnection();
        // 连接
        int result = warper.Connect2Sky(this.host, this.port, 3);
        // Only a result of 0 marks the engine connected; any other code sets state to -1, and
        // either value replaces an earlier terminated state of 1.
        this.state = result == 0 ? 0 : -1; // 连接成功
        return result;
    }

    @Override
    public boolean sendMessage(SkyRequest request) {
        return false;
    }

    /**
     * 同步发包
     */
    @Override
    public SkyMessageCodec sendAndWait(SkyRequest request) {
        if (isTerminated() || warper == null) {
            return null;
        }
        try {
            // A request of any other type throws ClassCastException here, which the catch below
            // turns into a null return.
            SkyDefaultRequest skyMessage = (SkyDefaultRequest) request;
            short appClassID = (short) skyMessage.getAppClass();
            // The command id is the combined command minus its app class bits, so 0x00300005 gives
            // app class 3 and id 5.
            int commandValue = skyMessage.getCommand() - (skyMessage.getAppClass() << 20);
            int serialNum = skyMessage.getSkyHeader().getSerialNum();

            // 创建一条消息
            ISkyMessage message = warper.CreateNewSkyMessage();
            message.getSkyHeader().setDestSocketHandle(skyMessage.getSkyHeader().getDestSocketHandle()); // 目标服务器句柄
            message.getSkyHeader().setSourceSocketHandle(skyMessage.getSkyHeader().getSourceSocketHandle()); // 自己句柄
            message.setCommand(appClassID, commandValue);// 指定服务和命令
            // 需要加密压缩的通信帧需要设置
            if (request.isEncode()) {
                message.setNeedDes();
                message.setNeedZip();
            }
            // 设置字节数据
            if (skyMessage.getBytes() != null) {
                message.setMsgBody(skyMessage.getBytes());
            }
            // The version starts as (1, 0), and its ID is then replaced by the request header's
            // command version, narrowed to a byte.
            ISkyMessage.CommandVersion cmdVer = new ISkyMessage.CommandVersion((byte) 1, (byte) 0);
            cmdVer.setVerID((byte) skyMessage.getMessageHeader().getCmdVersion());
            message.setCommandVersion(cmdVer);

            // The timeout is converted from milliseconds to whole seconds by truncation: 15000
            // gives 15, and anything below 1000 gives 0.
            SkyMessageReturn result = warper.sendSkyMessage(serialNum, message, (int) (skyMessage.getTimeout() / 1000L));

            // On failure the result is discarded and null is returned, just as for a terminated
            // engine or an exception.
            if (result.isSucc()) {

                ISkyMessage skyMsg = result.getSkyMsg();

                SkyMessageCodec response = new SkyNoHeadResponse();
                response.setBuffer(skyMsg.getMsgBody());
                // The reply's app class and command value are recombined into the single command
                // field. The request's serial number is written into the Sky header so the caller
                // can match the reply.
                response.getMessageHeader().setCommand((skyMsg.getAppClassID() << 20) + skyMsg.getCommandValue());
                response.getSkyHeader().setSerialNum(serialNum);
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 异步发包
     */
    @Override
    public boolean postMessage(SkyRequest request) {
        SendMessageTask sendMsg = new SendMessageTask(this, request);
        // On the Sky handler's own thread the task runs inline, otherwise it is queued; either way
        // the method returns true without waiting for the send result.
        if (Looper.myLooper() == SkyProcessor.getSkyHandler().getLooper()) {
            sendMsg.run();
        } else {
            SkyProcessor.getSkyHandler().post(sendMsg);
        }
        return true;
    }

    /**
     * 认证服务器
     */
    @Override
    public int checkServer(String password) {
        if (this.warper == null) {
            return -1;
        } else {
            return this.warper.AuthBySession(password);
        }
    }

    /**
     * 获取自增序列号
     */
    @Override
    public int nextSerialNum(boolean needReconnect) {
        // 没挂掉时，返回自增序列号
        return !this.isTerminated() && warper != null ? warper.getSerialNum() : -1;
    }

    /**
     * 检查连接
     */
    @Override
    public boolean isConnected() {
        return !this.isTerminated() && warper != null && warper.isConnected();
    }

    @Override
    public void terminate() {
        // The state check makes every call after the first do nothing, and the native terminate
        // receives the same listener that was given to restart.
        if (this.state != 1 && warper != null) {
            warper.terminate(clientListener);
            this.state = 1;
        }
    }

    /**
     * Per-call data read back from the async callback context; its serial number is put into the
     * reply's Sky header.
     */
    public static class UserExObject {
        public int serialNum = 0;
        public boolean noTimeout;
        public short appClass; // 服务
        public int commandId; // 命令
        public long postTimeStamp;

        public UserExObject(int serialNum, short appClass, int commandId, boolean noTimeout) {
            this.serialNum = serialNum;
            this.noTimeout = noTimeout;
            this.appClass = appClass;
            this.commandId = commandId;
            // elapsedRealtime counts milliseconds since boot, including deep sleep, so the
            // timestamp does not change with the wall clock.
            postTimeStamp = SystemClock.elapsedRealtime();
        }

        @NonNull
        @Override
        public String toString() {
            return "UserExObject{" +
                    "serialNum=" + serialNum +
                    ", isNoTimeout=" + noTimeout +
                    ", postTimeStamp=" + postTimeStamp +
                    ", appClass=" + appClass +
                    ", commandId=" + commandId +
                    '}';
        }
    }

    // 异步的回调
    public class AsyncSkyMsgCallback implements IAsyncSkyMsgCallback {
        public final SkyEngine engine = SkyEngine.this;
        @Override
        public void OnSkyMsgAsyncCallCompleted(ISkyMessage message, IASyncCBContext context, boolean succ, short errCode, String errInfo) {
            Logger.INSTANCE.log("sky_iolist", "OnSkyMsgAsyncCallCompleted:succ=" + succ + " errCode=" + errCode + " errInfo=" + errInfo);
            if (succ) {
                try {
                    // The context must hold a UserExObject. A null context or user object, or one
                    // of another type, throws, and the reply is dropped after the stack trace is
                    // printed.
                    UserExObject userExObject = (UserExObject) context.getUserExObject();
                    SkyMessageCodec response = new SkyNoHeadResponse();
                    response.setBuffer(message.getMsgBody());
                    response.getMessageHeader().setCommand((message.getAppClassID() << 20) + message.getCommandValue());
                    response.getSkyHeader().setSerialNum(userExObject.serialNum);
                    if (responseHandler != null) {
                        // Delivery runs on a background thread through ThreadHelper, not on the
                        // thread that invoked this callback.
                        ThreadHelper.runInBackgroundSilently(() -> responseHandler.onDataReceived(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (errCode == 10050) {
                LoginLogger.logMessage("SkyClient.so err=10050 需要关闭长连接");
                if (responseHandler != null) {
                    ThreadHelper.runInBackgroundSilently(new AsyncCallbackTask(this, responseHandler));
                }
            }

        }
    }

    // native客户端事件监听
    public class SkyClientListener implements ISkyClientListener {
        public final SkyEngine engine = SkyEngine.this;

        @Override
        public void OnConnectedEvent(int code) {

        }

        @Override
        public void OnDisconnectEvent(int errCode) { // 接收到断开连接事件
            // The disconnect is handled on the Sky handler thread, and errCode is not passed on.
            SkyProcessor.getSkyHandler().post(new ConnectionStateTask(this));
        }

        @Override
        public void OnSkyMessage(ISkyMessage message) {
            try {
                SkyMessageCodec response = new SkyNoHeadResponse();
                response.setBuffer(message.getMsgBody());
                response.getMessageHeader().setCommand((message.getAppClassID() << 20) + message.getCommandValue());

                if (responseHandler != null) {
                    // Unlike the async path, this calls the listener directly on the thread that
                    // delivered the event and leaves the serial number unset.
                    responseHandler.onDataReceived(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
