/*
 * Last inbound step for decoded frames. Each SkyMessageCodec is wrapped, together with the owning
 * client's ConnectionListener, in a ResponseTask and handed to
 * ThreadHelper.runInBackgroundSilently rather than run on the calling thread. Any other object,
 * such as the Boolean.FALSE the MessageDecoder emits for a rejected frame, is neither dispatched
 * nor passed further down the pipeline. Inactive, read-complete and exception events just go on to
 * the next handler.
 */
package sky.engine.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import sky.client.ResponseTask;
import sky.client.SkyClient2;
import host.ConnectionListener;
import app.net.packet.SkyMessageCodec;
import app.util2.ThreadHelper;

public class ResponseHandler extends ChannelInboundHandlerAdapter {


    public ChannelOwner owner;

    public ResponseHandler(ChannelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof SkyMessageCodec) {
            if (owner != null) {
                SkyMessageCodec data = (SkyMessageCodec) msg;
                // The owner must be a SkyClient2, otherwise this cast throws ClassCastException;
                // when the listener is null, the message is dropped.
                ConnectionListener responseHandler = ((SkyClient2) owner).listener;
                if (responseHandler != null) {
                    ResponseTask task = new ResponseTask(responseHandler, data);
                    ThreadHelper.runInBackgroundSilently(task);
                }
            }

        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
    }
}
