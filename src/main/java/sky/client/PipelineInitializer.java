/*
 * Builds the Netty pipeline for each new SkyClient2 socket channel, giving ChannelWatcher and
 * ResponseHandler the same SkyClient2. Netty passes inbound events through handlers in the order
 * they were added, so ChannelWatcher sits ahead of MessageDecoder and ResponseHandler comes after
 * it.
 */
package sky.client;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import sky.engine.netty.ChannelWatcher;
import sky.engine.netty.MessageDecoder;
import sky.engine.netty.MessageEncoder;
import sky.engine.netty.ResponseHandler;

public class PipelineInitializer extends ChannelInitializer {

    public final SkyClient2 handler;

    public PipelineInitializer(SkyClient2 handler) {
        this.handler = handler;
    }

    @Override
    public void initChannel(Channel channel) throws Exception {
        // The cast assumes every channel this initializer is given is a SocketChannel.
        SocketChannel chan = (SocketChannel) channel;
        //超过60秒没有读到任何数据就会超时
        chan.pipeline().addLast("readTimeout", new ReadTimeoutHandler(60));
        chan.pipeline().addLast(new MessageEncoder());

        // disconnection reconnection 网络断开 重连的处理器
        chan.pipeline().addLast("autoReConn", new ChannelWatcher(handler));

        //Read in message header
        chan.pipeline().addLast("headerDecoder", new MessageDecoder(10485760));

        chan.pipeline().addLast("msgRespHandler", new ResponseHandler(handler));
    }

}
