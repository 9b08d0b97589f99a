package standin.share;

import static standin.sky.SkyStandInServer.shortString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.sky.SkyStandInServer;

/**
 * Stand-in for the privacy service's consent revoke report (0xB5D/0x4697): the body is the account
 * id (int), user type, agreement id (int), platform and version (short-length strings), little-endian
 * as the app's StreamFilter writes them. Answered as PrivacyResponse reads it: retCode (short, 1 =
 * revoked, 0 = the account is not the session's), retMsg and retData (short-length strings).
 */
public class ConsentStandIn implements SkyStandInServer.Service {
    public static final int CMD_REVOKE = (0xB5D << 20) + 0x4697;

    /** One line per revoke taken: "account agreementId version". */
    public final List<String> revoked = new CopyOnWriteArrayList<>();

    @Override
    public byte[] answer(int command, byte[] body, int userId) {
        if (command != CMD_REVOKE) return null;
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        int account = in.getInt();
        shortString(in);
        int agreementId = in.getInt();
        shortString(in);
        String version = shortString(in);
        boolean own = account == userId;
        if (own) revoked.add(account + " " + agreementId + " " + version);
        byte[] msg = (own ? "ok" : "not your account").getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(6 + msg.length).order(ByteOrder.LITTLE_ENDIAN);
        return out.putShort((short) (own ? 1 : 0)).putShort((short) msg.length).put(msg).putShort((short) 0).array();
    }
}
