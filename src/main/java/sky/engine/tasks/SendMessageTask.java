/*
 * Runnable that translates one SkyRequest into an ISkyMessage built by the engine's warper and
 * sends it asynchronously, with the engine's asyncCallback receiving the outcome. Nothing is sent
 * once the engine is terminated or has no warper. Any exception while building or sending is
 * printed and swallowed, so the caller gets no error.
 */
package sky.engine.tasks;

import com.selmetix.sky.api.engine.SkyEngine;
import com.selmetix.sky.client.ISkyMessage;

import app.net.packet.SkyRequest;

public final class SendMessageTask implements Runnable {

    public final SkyEngine engine;
    public final SkyRequest request;

    @Override
    public final void run() {
        if (engine.isTerminated()) {
            return;
        }
        if (engine.warper == null) {
            return;
        }
        try {
            short appClass = (short) request.getAppClass();
            // 命令号的高位存放应用类别
            int command = request.getCommand() - (request.getAppClass() << 20);
            int serialNum = request.getSkyHeader().getSerialNum();
            ISkyMessage msg = engine.warper.CreateNewSkyMessage();
            msg.setCommand(appClass, command);
            if (request.isEncode()) {
                msg.setNeedDes();
                msg.setNeedZip();
            }
            if (request.getBytes() != null) {
                msg.setMsgBody(request.getBytes());
            }
            // The version starts as (1, 0), and its id byte is then replaced by the request's
            // command version cast to a byte.
            ISkyMessage.CommandVersion version = new ISkyMessage.CommandVersion((byte) 1, (byte) 0);
            version.setVerID((byte) request.getMessageHeader().getCmdVersion());
            msg.getSkyHeader().setSourceUserId(request.getSkyHeader().getSourceUserId());
            msg.getSkyHeader().setDestSocketHandle(request.getSkyHeader().getDestSocketHandle());
            msg.getSkyHeader().setSourceSocketHandle(request.getSkyHeader().getSourceSocketHandle());
            msg.setCommandVersion(version);
            StringBuffer outBuf = new StringBuffer();
            if (request.getTimeout() <= 0) {
                // 未设置超时则默认 30 秒
                engine.warper.sendAsyncSkyMessage(serialNum, msg,
                        new SkyEngine.UserExObject(serialNum, appClass, command, true),
                        engine.asyncCallback,
                        30,
                        outBuf);
            } else {
                // The timeout is in milliseconds and is truncated to whole seconds: 2500 ms sends
                // 2, and 1 to 999 ms sends 0.
                engine.warper.sendAsyncSkyMessage(serialNum, msg,
                        new SkyEngine.UserExObject(serialNum, appClass, command, false),
                        engine.asyncCallback,
                        (int) (request.getTimeout() / 1000L),
                        outBuf);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public SendMessageTask(SkyEngine engine, SkyRequest request) {
        this.engine = engine;
        this.request = request;
    }
}
