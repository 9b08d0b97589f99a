package standin.wechat;

import static standin.sky.SkyStandInServer.shortString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.sky.SkyStandInServer;

/**
 * Stand-in for the backend's third-party login (1381/18045) behind the Sky connection: the request
 * (ThirdLoginBundle: app id, WeChat unionId, ip, device id, fingerprint json) answers a one-time
 * token for the account id bound to that unionId ({@link #bound}, retCode 0); an unbound unionId
 * answers retCode 2, upon which the app asks to bind a phone. Replies are ThirdResponse: retCode,
 * errMsg, retValue json. The token is kept in {@link #tokens} until the app logs in with it (1005/626).
 * 1381/18046 (WxBindingRequest: app id, unionId, terminal, session id, account id, auth type, ip, disk
 * id, params) binds the unionId to the logged-in account that sends it; the reply carries the session.
 */
public class WeChatLoginStandIn implements SkyStandInServer.Service {
    public static final int CMD_THIRD_LOGIN = (1381 << 20) + 18045;
    public static final int CMD_BIND = (1381 << 20) + 18046;
    /** unionId to the id of the account it is bound to. */
    public final Map<String, Long> bound = new ConcurrentHashMap<>();
    /** Tokens handed out and not yet used, to the unionId they were handed to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Override
    public byte[] answer(int command, byte[] body, int userId) {
        if (command != CMD_THIRD_LOGIN && command != CMD_BIND) return null;
        ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        shortString(in); // app id
        String union = shortString(in);
        SkyStandInServer.Body out = new SkyStandInServer.Body();
        if (command == CMD_BIND) {
            shortString(in); // terminal
            String session = shortString(in);
            String account = shortString(in);
            boolean ok = !union.isEmpty() && String.valueOf(userId).equals(account);
            if (ok) bound.put(union, (long) userId);
            out.intLE(ok ? 0 : 1);
            out.shortString(ok ? "" : "not the logged-in account");
            out.shortString(ok ? "{\"sessionId\":\"" + session + "\"}" : "");
            return out.bytes();
        }
        Long account = bound.get(union);
        String token = UUID.randomUUID().toString();
        if (account != null) tokens.put(token, union);
        out.intLE(account == null ? 2 : 0);
        out.shortString(account == null ? "unionId not bound" : "");
        out.shortString(account == null ? "" : "{\"windUserId\":" + account + ",\"token\":\"" + token + "\"}");
        return out.bytes();
    }
}
