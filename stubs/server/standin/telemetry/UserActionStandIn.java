package standin.telemetry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import standin.sky.SkyStandInServer;

/**
 * Stand-in for the user-action collector behind the Sky connection (the real one can't be had):
 * 1010/850 carries a batch as UserAction.sendActions writes it (little-endian; a short count, then
 * per action a 0xFF marker, a long yyMMddHHmmss time, the action and terminal type as short-length
 * strings, a short param count and per param a marker, name and value). Batches are kept in order
 * of arrival; the reply is the number of actions taken, as a little-endian short.
 */
public class UserActionStandIn implements SkyStandInServer.Service {
    public static final int CMD_USER_ACTION = (1010 << 20) + 850;

    /** One action as it arrived. */
    public static final class Action {
        public final int userId;
        public long time;
        public String action;
        public String terminalType;
        public final Map<String, String> params = new LinkedHashMap<>();

        Action(int userId) {
            this.userId = userId;
        }
    }

    public final List<List<Action>> batches = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(int command, byte[] body, int userId) throws IOException {
        if (command != CMD_USER_ACTION) return null;
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        int count = (int) number(in, 2);
        List<Action> batch = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (in.read() != 0xFF) throw new IOException("no action marker");
            Action a = new Action(userId);
            a.time = number(in, 8);
            a.action = string(in);
            a.terminalType = string(in);
            int params = (int) number(in, 2);
            // null params are counted but not written, so a missing marker ends the list
            for (int p = 0; p < params && in.available() > 0; p++) {
                in.mark(1);
                if (in.read() != 0xFF) {
                    in.reset();
                    break;
                }
                a.params.put(string(in), string(in));
            }
            batch.add(a);
        }
        batches.add(batch);
        return new byte[] {(byte) count, (byte) (count >> 8)};
    }

    /** Every action received, in order. */
    public List<Action> actions() {
        List<Action> all = new ArrayList<>();
        for (List<Action> b : batches) all.addAll(b);
        return all;
    }

    private static long number(ByteArrayInputStream in, int len) throws IOException {
        long v = 0;
        for (int i = 0; i < len; i++) {
            int b = in.read();
            if (b < 0) throw new IOException("short read");
            v |= (long) b << (8 * i);
        }
        return v;
    }

    private static String string(ByteArrayInputStream in) throws IOException {
        int n = (int) number(in, 2);
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new IOException("short read");
        return new String(b, StandardCharsets.UTF_8);
    }
}
