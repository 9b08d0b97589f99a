/*
 * Turns the inbound byte stream into one response object per frame. Netty's length-field framing
 * cuts out complete frames, then the header is parsed and checked, and the frame's leading bytes
 * are wrapped in a SkyDefaultResponse. A frame that fails parsing, fails the check or lacks the
 * sky header becomes Boolean.FALSE instead.
 */
package sky.engine.netty;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyDefaultResponse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteOrder;

public class MessageDecoder extends LengthFieldBasedFrameDecoder {

    /**
     * Netty takes the frame length as 22 + 4 + field value - 26, which equals the field value: a
     * field of 100 yields a 100-byte frame with nothing stripped.
     */
    public MessageDecoder(int maxFrameLength) {
        // 长度字段位于第 22 字节, 占 4 字节, 长度值包含整个报文
        super(maxFrameLength,
                22,
                4,
                -26,
                0);
    }

    @Override
    public Object decode(ChannelHandlerContext ctx, ByteBuf buf)
            throws Exception {
        // Null means a full frame has not arrived yet; Netty calls again when more bytes come.
        buf = (ByteBuf) super.decode(ctx, buf);
        if (buf == null) {
            return null;
        }

        int line = buf.order(ByteOrder.BIG_ENDIAN).getInt(3);
        Logger.INSTANCE.e("sky_iolist", "  SkyMsgDecoder.decode ##### PRE GET COMMAND = " + line);

        // The frame's bytes are copied out, so direct buffers (the JVM's default) work as heap ones do.
        byte[] targetArray = ByteBufUtil.getBytes(buf);
        buf.release();
        int arrayOffset = 0;
        MessageHeader messageHeader = new MessageHeader();
        boolean unSerialize = messageHeader.unSerialize(targetArray, arrayOffset);
        if (unSerialize && messageHeader.checkRev()) {
            if (!messageHeader.hasSkyHeader()) {
                return Boolean.FALSE;
            }
            byte[] msgBody = new byte[messageHeader.getMessageLen()];

            System.arraycopy(targetArray, arrayOffset, msgBody, 0, messageHeader.getMessageLen());
            SkyDefaultResponse skyMessage = new SkyDefaultResponse();
            skyMessage.setBuffer(msgBody);
            return skyMessage;
        } else {
            return Boolean.FALSE;
        }
    }
}
