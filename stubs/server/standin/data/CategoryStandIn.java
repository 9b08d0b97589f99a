package standin.data;

import static standin.sky.SkyStandInServer.shortString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
        SkyStandInServer.Body out = new SkyStandInServer.Body();
        if (command == CMD_CATEGORY) {
            List<String> found = new ArrayList<>();
            for (int n = in.getShort(); n > 0; n--) {
                String code = shortString(in).toUpperCase();
                asked.add(code);
                if (TABLE.containsKey(code)) found.add(code);
            }
            out.shortLE(found.size());
            for (String code : found) {
                String[] row = TABLE.get(code);
                out.shortString(code);
                out.shortString(row[0]);
                out.shortString(row[1]);
                out.intLE(Integer.parseInt(row[2]));
                out.intLE(0);
                out.shortString("0|0|0|0|0|" + row[2]);
                out.shortString("");
                out.intLE(1);
                out.shortString("");
                out.shortString(row[3]);
                out.shortString("");
            }
            out.shortLE(0);
            out.shortLE(0);
            return out.bytes();
        }
        if (command == CMD_MODULE_ACCESS) {
            in.getLong();
            shortString(in);
            Matcher m = Pattern.compile("\"module\"\\s*:\\s*\"([^\"]*)\"").matcher(shortString(in));
            String module = m.find() ? m.group(1) : "";
            modulesChecked.add(module);
            out.shortLE(1);
            out.shortString("");
            out.shortString("{\"Region\":0,\"IsAllowed\":false,\"SceneType\":1,\"ApplyStatus\":0,\"Desc\":\"" + module + " not granted\"}");
            return out.bytes();
        }
        return null;
    }
}
