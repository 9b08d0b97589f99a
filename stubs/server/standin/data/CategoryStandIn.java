package standin.data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.sky.SkyStandInServer;

/**
 * Stand-in for the server's data side behind the Sky connection (the real one can't be had).
 * 2909/19561, the category query: the body is the codes (short count, short strings); the answer
 * is CategoryResponse as the app reads it (added, modified, removed: each a short count of
 * CategoryData records), with the codes found in this stand-in's own small table as added and
 * the others left out. 2909/19562, the module-access check (DataSecurityRequest: account id,
 * session, extraParams JSON with the module): answered retCode 1 with the module not allowed,
 * as the stand-in grants no rights.
 */
public class CategoryStandIn implements SkyStandInServer.Service {
    public static final int CMD_CATEGORY = (2909 << 20) + 19561;
    public static final int CMD_MODULE_ACCESS = (2909 << 20) + 19562;

    /** code to name, English name, type, currency. */
    static final Map<String, String[]> TABLE = new LinkedHashMap<>();
    static {
        TABLE.put("600000.SH", new String[]{"浦发银行", "SPDB", "1", "CNY"});
        TABLE.put("000001.SZ", new String[]{"平安银行", "Ping An Bank", "1", "CNY"});
        TABLE.put("510300.SH", new String[]{"沪深300ETF", "CSI 300 ETF", "18", "CNY"});
        TABLE.put("0700.HK", new String[]{"腾讯控股", "Tencent", "38", "HKD"});
        TABLE.put("AAPL.O", new String[]{"苹果", "Apple", "41", "USD"});
    }

    /** The codes asked for, in order, and the modules checked. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    public final List<String> modulesChecked = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(int command, byte[] body, int userId) {
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (command == CMD_CATEGORY) {
            List<String> found = new ArrayList<>();
            for (int n = in.getShort(); n > 0; n--) {
                String code = string(in).toUpperCase();
                asked.add(code);
                if (TABLE.containsKey(code)) found.add(code);
            }
            shortLE(out, found.size());
            for (String code : found) {
                String[] row = TABLE.get(code);
                string(out, code);
                string(out, row[0]);
                string(out, row[1]);
                intLE(out, Integer.parseInt(row[2]));
                intLE(out, 0);
                string(out, "0|0|0|0|0|" + row[2]);
                string(out, "");
                intLE(out, 1);
                string(out, "");
                string(out, row[3]);
                string(out, "");
            }
            shortLE(out, 0);
            shortLE(out, 0);
            return out.toByteArray();
        }
        if (command == CMD_MODULE_ACCESS) {
            in.getLong();
            string(in);
            Matcher m = Pattern.compile("\"module\"\\s*:\\s*\"([^\"]*)\"").matcher(string(in));
            String module = m.find() ? m.group(1) : "";
            modulesChecked.add(module);
            shortLE(out, 1);
            string(out, "");
            string(out, "{\"Region\":0,\"IsAllowed\":false,\"SceneType\":1,\"ApplyStatus\":0,\"Desc\":\"" + module + " not granted\"}");
            return out.toByteArray();
        }
        return null;
    }

    private static String string(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void string(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        shortLE(out, b.length);
        out.write(b, 0, b.length);
    }

    private static void shortLE(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private static void intLE(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write((v >> (8 * i)) & 0xFF);
    }
}
