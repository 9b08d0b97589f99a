/*
 * Netty inbound handler that tracks a SkyClient2's connection. When the channel goes inactive or
 * any exception reaches it, the client's state is set to -1 and its ConnectionListener, if one is
 * set, gets onStatusChanged with the client itself. Activation is only logged.
 */
package sky.engine.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import app.login.util.LogUtil;
import app.login3.LoginLogger;
import sky.client.SkyClient2;

public class ChannelWatcher extends ChannelInboundHandlerAdapter {

    public SkyClient2 engine;

    public ChannelWatcher(SkyClient2 engine) {
        this.engine = engine;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        LogUtil.logDebug(" #@  SkyChannelWatcher.channelActive ");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The event goes on to the next handler first, so the pipeline's own inactive handling
        // still runs before the state is changed.
        super.channelInactive(ctx);
        engine.state = -1;
        if (engine.listener != null) {
            engine.listener.onStatusChanged(engine);
        }
        LoginLogger.logMessage("Sky 长链接断开 channelInactive");
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable ex) throws Exception {
        super.exceptionCaught(ctx, ex);
        engine.state = -1;
        if (engine.listener != null) {
            engine.listener.onStatusChanged(engine);
        }
        LoginLogger.logMessage("Sky 长链接断开 [[[ Netty Exception ]]]");
        ex.printStackTrace();
    }
}
