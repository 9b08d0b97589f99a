package com.selmetix.sky.client;

import com.selmetix.sky.api.data.SkyHeader;

/**
 * Plain stand-in for the native Sky engine (libskyclient, used only when
 * EngineFlags.longConnectionClosed is set; the library can't be had). It has no transport: every
 * connect fails, so the app keeps to its own Netty client (SkyClient2).
 */
public class JSkyWarper {

    /** Returned by Connect2Sky and AuthBySession: the native engine is not present. */
    public static final int ERR_NO_ENGINE = -1;

    private static OnSkyLogCallbackImpl logCallback;
    private ISkyClientListener listener;
    private int serialNum;

    public static void initSkyClientEnv(OnSkyLogCallbackImpl callback) {
        logCallback = callback;
    }

    public void restart(ISkyClientListener clientListener) {
        listener = clientListener;
    }

    public int Connect2Sky(String host, int port, int retry) {
        if (logCallback != null) {
            logCallback.onLog(5, "native Sky engine not present, no connection to " + host + ":" + port);
        }
        return ERR_NO_ENGINE;
    }

    public void CloseConnection() {
    }

    public void terminate(ISkyClientListener clientListener) {
        if (listener == clientListener) {
            listener = null;
        }
    }

    public boolean isConnected() {
        return false;
    }

    public int AuthBySession(String session) {
        return ERR_NO_ENGINE;
    }

    public synchronized int getSerialNum() {
        serialNum = serialNum % 32766 + 1;
        return serialNum;
    }

    public ISkyMessage CreateNewSkyMessage() {
        return new Message();
    }

    public SkyMessageReturn sendSkyMessage(int serial, ISkyMessage message, int timeoutSeconds) {
        return new SkyMessageReturn(false, null);
    }

    public void sendAsyncSkyMessage(int serial, ISkyMessage message, Object userExObject, IAsyncSkyMsgCallback callback,
                                    int timeoutSeconds, StringBuffer errorOut) {
        errorOut.append("native Sky engine not present");
        if (callback != null) {
            callback.OnSkyMsgAsyncCallCompleted(message, () -> userExObject, false, (short) ERR_NO_ENGINE, errorOut.toString());
        }
    }

    private static final class Message implements ISkyMessage {
        private final SkyHeader header = new SkyHeader();
        private short appClassId;
        private int commandValue;
        private byte[] body;

        @Override
        public SkyHeader getSkyHeader() {
            return header;
        }

        @Override
        public void setCommand(short appClassId, int commandValue) {
            this.appClassId = appClassId;
            this.commandValue = commandValue;
        }

        @Override
        public short getAppClassID() {
            return appClassId;
        }

        @Override
        public int getCommandValue() {
            return commandValue;
        }

        @Override
        public void setNeedDes() {
        }

        @Override
        public void setNeedZip() {
        }

        @Override
        public void setMsgBody(byte[] body) {
            this.body = body;
        }

        @Override
        public byte[] getMsgBody() {
            return body;
        }

        @Override
        public void setCommandVersion(CommandVersion version) {
        }
    }
}
