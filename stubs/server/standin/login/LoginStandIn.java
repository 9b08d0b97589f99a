package standin.login;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.sky.SkyStandInServer;

/**
 * Stand-in for the login backend's business commands behind the Sky connection (the real server
 * can't be had); the Sky stand-in hands it the bodies. Bodies are the app's request classes as
 * SkySerialUtil writes them (little-endian, strings with a short length); replies are its response
 * classes (a presence byte first unless the class is a SelfDefineStruct).
 * 1005/642 and 2909/28236 send a code (kept in {@link #codes} by target, as the phone would get it);
 * 2909/8313 looks an account up by phone, email or name; 8314 sends the reset code; 8315 checks it
 * and gives a password ticket; 8316 sets the new password for that ticket (after the web check of its
 * form, {@link #checkPassword}); 2909/18078 checks a new
 * device's code; 2909/18069 answers the agreements'
 * versions and 2909/18070 records a user's signature.
 */
public class LoginStandIn implements SkyStandInServer.Service {
    public static final int CMD_SEND_LOGIN_SMS = (1005 << 20) + 642;
    public static final int CMD_SEND_CODE = (2909 << 20) + 28236;
    public static final int CMD_ACCOUNT_EXIST = (2909 << 20) + 8313;
    public static final int CMD_RESET_SEND = (2909 << 20) + 8314;
    public static final int CMD_RESET_VERIFY = (2909 << 20) + 8315;
    public static final int CMD_RESET = (2909 << 20) + 8316;
    public static final int CMD_DEVICE_VERIFY = (2909 << 20) + 18078;
    public static final int CMD_PRIVACY_QUERY = (2909 << 20) + 18069;
    public static final int CMD_PRIVACY_SIGN = (2909 << 20) + 18070;

    /** One account: id, login name, phone, email and the password's hash as the app sends it. */
    public static final class Account {
        public final long id;
        public final String name;
        public final String mobile;
        public final String email;
        public volatile String password;

        public Account(long id, String name, String mobile, String email) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
            this.email = email;
        }
    }

    public final List<Account> accounts = new CopyOnWriteArrayList<>();
    /** The last code sent to each phone number (without its country code) or email. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Password tickets handed out by 8315, to the account id they allow. */
    private final Map<String, Long> tickets = new ConcurrentHashMap<>();
    /** Agreement versions by type (3 user agreement, 1 privacy, 2 disclaimer) and the signatures "user:type:version". */
    public final Map<Integer, String> versions = new ConcurrentHashMap<>(Map.of(3, "1.0.0", 1, "1.0.0"));
    public final List<String> signatures = new CopyOnWriteArrayList<>();
    /** Accounts logging in from a device not yet checked: the core login gives them no session until 18078 passes. */
    public final java.util.Set<Long> uncheckedDevices = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    public LoginStandIn() {
        accounts.add(new Account(10001, "demo", "13800138000", "demo@example.com"));
    }

    @Override
    public byte[] answer(int command, byte[] body, int userId) throws IOException {
        In in = new In(body);
        SkyStandInServer.Body out = new SkyStandInServer.Body();
        switch (command) {
            case CMD_SEND_LOGIN_SMS: { // SendSMSMessage: area code, number, terminal, code length, keys, values
                in.string();
                String to = in.string();
                in.string();
                out.shortLE(sendCode(to, in.int32()) ? 0 : 805);
                return out.bytes();
            }
            case CMD_SEND_CODE: { // SmsMessage28236: type, code length, send type, target, ...
                in.string();
                int length = in.int32();
                in.int32();
                out.shortLE(sendCode(in.string(), length) ? 1 : 805);
                return out.bytes();
            }
            case CMD_ACCOUNT_EXIST: { // SkyCheckPhoneRequest: identity, terminal -> AccountExistResponse
                Account a = find(in.string());
                out.raw(1);
                out.longLE(a == null ? 0 : a.id);
                out.shortString(a == null ? "" : a.mobile);
                out.shortString(a == null ? "" : a.email);
                out.shortLE(a == null ? 0 : 1);
                if (a != null) out.shortString(ticket(a.id));
                out.intLE(a == null ? 2 : 0);
                out.shortString(a == null ? "account not found" : "");
                return out.bytes();
            }
            case CMD_RESET_SEND: { // ResetPwdSmsMessage: account id, ticket "t$$captcha", send type -> BaseResponse
                Account a = byId(in.int64());
                String ticket = in.string().split("\\$\\$")[0];
                int type = in.int32();
                boolean ok = a != null && Long.valueOf(a.id).equals(tickets.get(ticket))
                        && sendCode(type == 2 ? a.email : a.mobile, 6);
                return base(out, ok ? 0 : 1, ok ? "" : "ticket not valid");
            }
            case CMD_RESET_VERIFY: { // ResetPwdVerifyRequest: account id, code, type -> CheckVerifyCodeResponse
                Account a = byId(in.int64());
                String code = in.string();
                int type = in.int32();
                boolean ok = a != null && code.equals(codes.get(type == 2 ? a.email : a.mobile));
                out.raw(1);
                out.shortString(ok ? ticket(a.id) : "");
                out.shortString("");
                out.intLE(ok ? 0 : 1);
                out.shortString(ok ? "" : "wrong code");
                return out.bytes();
            }
            case CMD_RESET: { // ResetPwdRequest: account id, ticket, new password -> BaseResponse
                Account a = byId(in.int64());
                Long allowed = tickets.remove(in.string());
                String password = in.string();
                boolean ok = a != null && allowed != null && allowed == a.id && !password.isEmpty();
                if (ok) a.password = password;
                return base(out, ok ? 0 : 1, ok ? "" : "ticket not valid");
            }
            case CMD_DEVICE_VERIFY: { // account id, phone or email, code, request token, "" -> MobileVerifyModel
                Account a = byId(in.int64());
                String to = in.string();
                String code = in.string();
                boolean ok = a != null && code.equals(codes.get(target(to)));
                if (ok) uncheckedDevices.remove(a.id);
                out.shortLE(ok ? 1 : 3);
                out.shortString(ok ? "ok" : "wrong code");
                out.shortString("");
                return out.bytes();
            }
            case CMD_PRIVACY_QUERY:
            case CMD_PRIVACY_SIGN: { // user id, user type, term id, platform, version, "" -> PrivacyResponse
                int user = in.int32();
                in.string();
                int type = in.int32();
                in.string();
                String version = in.string();
                if (command == CMD_PRIVACY_SIGN) signatures.add(user + ":" + type + ":" + version);
                StringBuilder data = new StringBuilder("[");
                for (Map.Entry<Integer, String> e : versions.entrySet()) {
                    if (data.length() > 1) data.append(',');
                    data.append("{\"Type\":").append(e.getKey()).append(",\"ViewID\":\"").append(e.getKey())
                            .append("\",\"Version\":\"").append(e.getValue()).append("\"}");
                }
                out.shortLE(1);
                out.shortString("");
                out.shortString(data.append(']').toString());
                return out.bytes();
            }
            default:
                return null;
        }
    }

    /**
     * The new password's strength check (JSON: language, level, source, pwd). The password comes
     * RSA-encrypted under the makers' public key, whose private half can't be had here, so only its
     * form is checked (pwd one 2048-bit RSA block in Base64, a source named): every well-formed
     * password passes, and no strength rule is applied.
     */
    public String checkPassword(String json) {
        java.util.regex.Matcher pwd = java.util.regex.Pattern.compile("\"pwd\":\"([^\"]*)\"").matcher(json);
        boolean ok;
        try {
            ok = pwd.find() && java.util.Base64.getDecoder().decode(pwd.group(1).replace("\\/", "/")).length == 256
                    && json.matches("(?s).*\"source\":\"[^\"]+\".*");
        } catch (IllegalArgumentException e) {
            ok = false;
        }
        return "{\"result\":true,\"errorCode\":" + (ok ? 0 : 1) + ",\"errorMessage\":\"" + (ok ? "" : "malformed request") + "\"}";
    }

    /** The account whose name, phone (with or without its country code) or email this is. */
    public Account find(String identity) {
        for (Account a : accounts) {
            if (identity != null && (identity.equals(a.name) || identity.endsWith(a.mobile) || identity.equals(a.email))) return a;
        }
        return null;
    }

    /** An SMS code login: true (and the code is used up) when the code is the one sent to this phone. */
    public boolean codeLogin(String phone, String code) {
        return phone != null && code != null && !code.isEmpty() && codes.remove(target(phone), code);
    }

    private Account byId(long id) {
        for (Account a : accounts) if (a.id == id) return a;
        return null;
    }

    private boolean sendCode(String to, int length) {
        if (to == null || to.isEmpty()) return false;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < (length > 0 ? length : 6); i++) code.append(random.nextInt(10));
        codes.put(target(to), code.toString());
        return true;
    }

    /** The account's own phone or email that a target names (phones come with or without their country code), else the target. */
    private String target(String to) {
        Account a = find(to);
        return a == null ? to : to.contains("@") ? a.email : a.mobile;
    }

    private String ticket(long accountId) {
        String ticket = Long.toHexString(random.nextLong());
        tickets.put(ticket, accountId);
        return ticket;
    }

    private static byte[] base(SkyStandInServer.Body out, int code, String message) {
        out.raw(1);
        out.intLE(code);
        out.shortString(message);
        return out.bytes();
    }

    private static final class In {
        final ByteArrayInputStream in;

        In(byte[] b) {
            in = new ByteArrayInputStream(b);
        }

        long le(int n) {
            long v = 0;
            for (int i = 0; i < n; i++) v |= (long) (in.read() & 0xFF) << (8 * i);
            return v;
        }

        int int32() {
            return (int) le(4);
        }

        long int64() {
            return le(8);
        }

        String string() throws IOException {
            return new String(in.readNBytes((int) le(2)), StandardCharsets.UTF_8);
        }
    }
}
