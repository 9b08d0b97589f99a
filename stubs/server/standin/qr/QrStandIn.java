package standin.qr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.sky.SkyStandInServer;

/**
 * Stand-in for the QR login service behind the Sky connection: a PC shows a QR code for a guid
 * ({@link #showCode}); the phone asks for its room tag (10/23: short-length guid, byte, int; answered
 * with a short-length outer IP and the room tag byte), forwards the scan (1030/2570: opCode, item
 * count, items of short type and int-length strings; item 1001 names the guid) and confirms or
 * cancels (1030/2571: int-length guid, opCode, 1 = confirm / 0 = cancel). Both 1030 commands are
 * answered with one result byte: 0 done, 1 unknown guid, 2 not forwarded yet (the code expired).
 * Type-2 codes carry a PC session: the phone has it verified (1005/618: int-length guid and session;
 * 0 when the session is live and the asking user's, else 1), then forwards the action (item 1003 "2",
 * item 1004 the code's JSON with its action), which is taken only for a verified code.
 * All bodies little-endian, as the app's PacketStream writes them.
 */
public class QrStandIn implements SkyStandInServer.Service {
    public static final int CMD_ROOM_TAG = (10 << 20) + 23;
    public static final int CMD_FORWARD = (1030 << 20) + 2570;
    public static final int CMD_CONFIRM = (1030 << 20) + 2571;
    public static final int CMD_VERIFY_SESSION = (1005 << 20) + 618;
    public static final byte ROOM_TAG = 7;

    /** State of each guid a PC shows: shown, forwarded, confirmed or cancelled; type 2: verified, "action N" (with the user id). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The server's sessions: id to user id, and id to state (0 live). */
    private final Map<String, Integer> sessions, sessionState;

    public QrStandIn(Map<String, Integer> sessions, Map<String, Integer> sessionState) {
        this.sessions = sessions;
        this.sessionState = sessionState;
    }

    public void showCode(String guid) {
        codes.put(guid, "shown");
    }

    @Override
    public byte[] answer(int command, byte[] body, int userId) {
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        if (command == CMD_ROOM_TAG) {
            String guid = string(in, in.getShort());
            byte[] ip = "127.0.0.1".getBytes(StandardCharsets.UTF_8);
            ByteBuffer out = ByteBuffer.allocate(3 + ip.length).order(ByteOrder.LITTLE_ENDIAN);
            out.putShort((short) ip.length).put(ip).put(codes.containsKey(guid) ? ROOM_TAG : 0);
            return out.array();
        }
        if (command == CMD_VERIFY_SESSION) {
            String guid = string(in, in.getInt()), session = string(in, in.getInt());
            boolean mine = Integer.valueOf(userId).equals(sessions.get(session)) && Integer.valueOf(0).equals(sessionState.get(session));
            return result(mine && codes.replace(guid, "shown", "verified") ? 0 : 1);
        }
        if (command == CMD_FORWARD) {
            in.get();
            String guid = null, typeId = null, model = null;
            for (int items = in.getShort() & 0xFFFF; items > 0 && in.hasRemaining(); items--) {
                short type = in.getShort();
                for (int n = in.getShort() & 0xFFFF; n > 0; n--) {
                    String value = string(in, in.getInt());
                    if (type == 1001) guid = value;
                    if (type == 1003) typeId = value;
                    if (type == 1004) model = value;
                }
            }
            if ("2".equals(typeId)) {
                String state = "action " + com.alibaba.fastjson.JSON.parseObject(model).getIntValue("action") + " by " + userId;
                return result(guid != null && codes.replace(guid, "verified", state) ? 0 : codes.containsKey(guid) ? 2 : 1);
            }
            return result(guid != null && codes.replace(guid, "shown", "forwarded") ? 0 : codes.containsKey(guid) ? 2 : 1);
        }
        if (command == CMD_CONFIRM) {
            String guid = string(in, in.getInt());
            in.get();
            String state = in.get() == 1 ? "confirmed by " + userId : "cancelled by " + userId;
            return result(!codes.containsKey(guid) ? 1 : codes.replace(guid, "forwarded", state) ? 0 : 2);
        }
        return null;
    }

    private static String string(ByteBuffer in, int length) {
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] result(int result) {
        return new byte[]{(byte) result};
    }
}
