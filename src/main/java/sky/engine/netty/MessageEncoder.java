/*
 * Serializes each outbound message by writing its bytes unchanged into Netty's output buffer; the
 * message must be a SkyRequest or the cast throws. A request above 10 * 1024 * 1024 = 10,485,760
 * bytes is logged with its serial number, and nothing is written for it.
 */
package sky.engine.netty;

import com.selmetix.log.log1.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import app.login.util.LogUtil;
import app.net.packet.SkyRequest;

public class MessageEncoder extends MessageToByteEncoder {

	@Override
	public void encode(ChannelHandlerContext ctx, Object msg, ByteBuf buf) throws Exception {
		SkyRequest message = (SkyRequest) msg;
		Logger.INSTANCE.d("sky_iolist", "SkyMsgEncoder.encode #####" + message.toString());
		byte[] b = message.getBytes();
		if (b.length > 10 * 1024 * 1024) {
			LogUtil.logDebug("NE_LOG", "字节长度超限 SerialNum = " + message.getSkyHeader().getSerialNum() + " length = " + b.length);
			return;
		}
		buf.writeBytes(b);
	}
}
