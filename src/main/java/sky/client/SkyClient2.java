/*
 * A Netty TCP connection. connect2 opens a channel to a host and port through a reused bootstrap,
 * sendMessage writes requests to it, and terminate marks it closed for good. State goes from -1
 * (unconnected) to 0 on a successful connect, and to 1 on terminate. The manager treats a closed
 * instance as finished and builds a new one. Each channel's pipeline is set up by a
 * PipelineInitializer that receives this object.
 */
package sky.client;

import androidx.annotation.Nullable;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.utils.ExceptionUtils;

import host.ConnectionListener;
import sky.engine.netty.ChannelOwner;
import app.net.packet.SkyMessageCodec;
import app.net.packet.SkyRequest;
import app.login3.LoginLogger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeUnit;

public class SkyClient2 implements SkyConnection, ChannelOwner {
    /**
     * Static, so all instances share one group. It is replaced only when missing, shutting down or
     * stopped.
     */
    public static EventLoopGroup workerGroup; //netty线程去管理connection的socketChannel读写操作。
    public Bootstrap bootstrap;
    public Channel channel;
    public final ConnectionListener listener;
    public int state = STATE_UNCONNECTED;
    private static final int STATE_UNCONNECTED = -1;
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_CLOSED = 1;
    public String host;
    public int port;

    @Override
    public boolean isTerminated() {
        return state == STATE_CLOSED;
    }

    public SkyClient2(ConnectionListener listener) {
        this.listener = listener;
        bootstrap = new Bootstrap();
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        //5s 超时
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5 * 1000);
        if (workerGroup == null || workerGroup.isShuttingDown() || workerGroup.isTerminated() || workerGroup.isShutdown()) {
            workerGroup = new NioEventLoopGroup();
        }
        /*通过调用Bootstrap的group（）方法设置EventLoopGroup */
        this.bootstrap.group(workerGroup)
                .channel(NioSocketChannel.class)
                .handler(new PipelineInitializer(this));
    }

    @Override
    public synchronized boolean sendMessage(SkyRequest message) {
        try {
            if (channel != null && channel.isActive()) {
                channel.writeAndFlush(message);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.log("sky_iolist", "SkyClient @ postMessage Exception " + e.getMessage());
        }
        Logger.INSTANCE.log("sky_iolist", "SkyClient @ postMessage error " + message.toString());
        return false;
    }

    @Override
    public int checkServer(String host) {
        // SkyDefaults returns -1 for any host, just as it returns -1 for serial numbers and null
        // for sendAndWait.
        return SkyDefaults.defaultCheckServer(this, host);
    }

    @Override
    public int nextSerialNum(boolean increment) {
        return SkyDefaults.defaultSerialNum(this, increment);
    }

    @Override
    public int connect2(String host, int port) {
        ChannelFuture future;
        // An earlier channel that is still open and active is closed before reconnecting.
        if (this.channel != null && this.channel.isOpen() && this.channel.isActive()) {
            this.channel.close();
        }
        this.state = STATE_UNCONNECTED;
        this.host = host;
        this.port = port;
        try {
            // Only the remote address changes between attempts; the options and handler set in the
            // constructor stay.
            future = this.bootstrap.remoteAddress(host, port).connect();//reuse
            // Waits at most 3 s, although the connect timeout option is 5 s. If the wait ends
            // first, isSuccess is false and the pending channel is closed.
            future.await(3L, TimeUnit.SECONDS);
            if (future.isSuccess()) {
                this.channel = future.channel();
                this.state = STATE_CONNECTED;
            } else {
                this.state = STATE_UNCONNECTED;
                future.channel().close();
            }
        } catch (Exception ignored) {
        }
        // Any exception leaves state at -1, so callers see 0 for success and -1 for failure.
        return state;
    }

    @Nullable
    @Override
    public SkyMessageCodec sendAndWait(SkyRequest request) {
        return SkyDefaults.defaultSendAndWait(this, request);
    }

    @Override
    public boolean postMessage(SkyRequest request) {
        return this.sendMessage(request);
    }

    @Override
    public boolean isConnected() {
        // Needs both the connected state and an active channel, so a channel that has gone
        // inactive reads as disconnected while state is still 0.
        if (this.state == STATE_CONNECTED && channel != null && channel.isActive()) {
            return true;
        }
        return false;
    }

    @Override
    public void terminate() {
        // Set first, so isTerminated holds even if closing the channel throws.
        this.state = STATE_CLOSED;
        // The throwable is built only to turn the current call stack into text for the login log.
        String auth = ExceptionUtils.toString(new Throwable("sky连接关闭"), 6);
        // 调用栈含 IWind 时不输出日志
        if (!auth.contains("IWind")) {
            LoginLogger.logMessage(auth);
        }
        try {
            if (this.channel != null && this.channel.isActive()) {
                this.channel.close();
            }
        } catch (Exception ignored) {
        }
    }
}
