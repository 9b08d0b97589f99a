/*
 * Builds binary request bodies for QR-login traffic and sends them through the shared SkyProcessor
 * instance, returning sendMessage's result unchanged. Each method writes fields into a
 * PacketStream, copies the bytes into a SkyPacket with a fixed appClass and commandId, attaches
 * the caller's listener and a log label, then closes the stream. Callers share one instance and
 * must set opCode and account or qrModel on it before the methods that read them. An IOException
 * while writing is only printed, and whatever bytes were written are still sent.
 */
package app.qr.request;

import com.selmetix.qr.model.QRmodel;
import com.selmetix.sky.SkyProcessor;

import app.sky2.ValueHolder;
import app.sky.callback.SkyErrorListener;
import app.net.packet.PacketStream;
import app.protocol.codec.SkyPacket;

import java.io.IOException;

public class QrRequester {

    /**
     * Written as the first byte of the forwardScanResult body and after the account in
     * confirmLogin, so it must be set before either call.
     */
    public byte opCode;
    public QRmodel qrModel;
    public String account;
    public static QrRequester instance;

    public static synchronized QrRequester getInstance() {
        if (instance == null) {
            instance = new QrRequester();
        }
        return instance;
    }

    /**
     * Body order is the account string, then opCode, then containt, and the receiving side depends
     * on this order.
     */
    public int confirmLogin(byte containt, SkyErrorListener receive) {
        PacketStream stream = new PacketStream();
        try {
            stream.writeIntString(account);
            stream.writer.write(opCode);
            stream.writer.write(containt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SkyPacket packet = new SkyPacket();
        packet.appClass = 1030;
        packet.commandId = 2571;
        packet.body = stream.toByteArray();
        // bodysize is taken from the finished byte array, so it always matches the body that is
        // sent.
        packet.bodysize = packet.body.length;
        packet.receive = receive;
        packet.skylog = new ValueHolder("确认登录");
        stream.close();
        int res = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 3000);
        return res;
    }

    public int forwardScanResult(ScanItem[] scanItems, SkyErrorListener receive) {
        // An empty array sends nothing and returns 0, while a null array throws
        // NullPointerException here.
        if (scanItems.length == 0) return 0;
        PacketStream stream = new PacketStream();
        try {
            stream.writer.write(opCode);
            // Items are counted in a first pass so the count can be written before them, e.g.
            // [null, item with 2 values, item with empty values] gives 1.
            int count = 0;
            for (ScanItem item : scanItems) {
                if (item != null && item.values != null && item.values.length > 0) count++;
            }
            stream.writeUnsignedShort(count);
            for (ScanItem item : scanItems) {
                // Null items and items with no values are skipped. The count written above
                // covers only the items written.
                if (item == null) continue;
                if (item.values == null || item.values.length == 0) continue;
                // Each item is written as its type as a short, its value count as an unsigned
                // short, then each value string.
                stream.writeShort(item.type);
                stream.writeUnsignedShort(item.values.length);
                for (String str : item.values) {
                    stream.writeIntString(str);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        SkyPacket packet = new SkyPacket();
        packet.appClass = 1030;
        packet.commandId = 2570;
        packet.body = stream.toByteArray();
        packet.bodysize = packet.body.length;
        packet.receive = receive;
        packet.skylog = new ValueHolder("扫码转发接口");
        stream.close();
        int res = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 3000);
        return res;
    }


    public int verifySession(SkyErrorListener receive) {
        PacketStream stream = new PacketStream();
        try {
            // qrModel must already be set, since a null model throws NullPointerException here,
            // which the IOException catch does not handle.
            stream.writeIntString(qrModel.getGuid());
            stream.writeIntString(qrModel.getSessionid());
        } catch (IOException e) {
            e.printStackTrace();
        }
        SkyPacket packet = new SkyPacket();
        packet.appClass = 1005;
        packet.commandId = 618;
        packet.body = stream.toByteArray();
        packet.bodysize = packet.body.length;
        packet.receive = receive;
        packet.skylog = new ValueHolder("验证session接口");
        stream.close();
        int res = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 3000);
        return res;
    }

    public static class ScanItem {
        public ScanItem(short type, String[] values) {
            this.type = type;
            this.values = values;
        }

        public short type;
        public String[] values;
    }

}
