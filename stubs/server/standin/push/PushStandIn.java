package standin.push;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server behind the Sky connection (the real one can't be had): the Sky
 * stand-in server hands it the bodies of the push commands. 1807/2105 registers a device token
 * (the fields of the app's PushRegisterReq, in order, little-endian, strings with a short length)
 * and is answered with an IM user id, the account's (PushRegisterResp); 1807/2106 asks whether
 * push is on and is answered with the switch and an empty message (PushChannelResp).
 * Registrations are kept in order of arrival.
 */
public class PushStandIn {
    public static final int CMD_PUSH_REGISTER = (1807 << 20) + 2105;
    public static final int CMD_PUSH_CHANNEL = (1807 << 20) + 2106;

    /** One PushRegisterReq as it arrived. */
    public static final class Registration {
        public String imei;
        public short appId;
        public short edition;
        public int crmUserId;
        public String version;
        public short platform;
        public String osVersion;
        public String loginName;
        public int pushSwitch;
        public String deviceToken;
        public String field;
        public String bdUserId;
        public String bdChannelId;
    }

    public final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /** The switch answered to 1807/2106. */
    public volatile int pushSwitch = 1;

    /** The reply body for a push command, or null when the command is not push's. */
    public byte[] answer(int command, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (command == CMD_PUSH_REGISTER) {
            ByteArrayInputStream in = new ByteArrayInputStream(body);
            Registration r = new Registration();
            r.imei = string(in);
            r.appId = (short) shortLE(in);
            r.edition = (short) shortLE(in);
            r.crmUserId = intLE(in);
            r.version = string(in);
            r.platform = (short) shortLE(in);
            r.osVersion = string(in);
            r.loginName = string(in);
            r.pushSwitch = intLE(in);
            r.deviceToken = string(in);
            r.field = string(in);
            r.bdUserId = string(in);
            r.bdChannelId = string(in);
            registrations.add(r);
            putIntLE(out, r.crmUserId);
            return out.toByteArray();
        }
        if (command == CMD_PUSH_CHANNEL) {
            putIntLE(out, pushSwitch);
            out.write(0);
            out.write(0);
            return out.toByteArray();
        }
        return null;
    }

    /** The token registered last, or null. */
    public String lastToken() {
        return registrations.isEmpty() ? null : registrations.get(registrations.size() - 1).deviceToken;
    }

    private static int shortLE(ByteArrayInputStream in) throws IOException {
        int a = in.read(), b = in.read();
        if (b < 0) throw new IOException("short read");
        return (short) (a | (b << 8));
    }

    private static int intLE(ByteArrayInputStream in) throws IOException {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) throw new IOException("short read");
            v |= b << (8 * i);
        }
        return v;
    }

    private static String string(ByteArrayInputStream in) throws IOException {
        int n = shortLE(in) & 0xFFFF;
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new IOException("short read");
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void putIntLE(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write((v >> (8 * i)) & 0xFF);
    }
}
