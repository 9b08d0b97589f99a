package standin.wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's OAuth host (a sign-in service that can't be had here), on loopback. It
 * answers the two calls WeChatEventHandlerActivity makes: /sns/oauth2/access_token (appid, secret,
 * code; a code is good once) and /sns/userinfo (access_token, openid). Codes are issued by
 * issueCode(unionId, nickname), as WeChat would hand one to the app after the user agrees. Point the
 * app at it with WeChatEventHandlerActivity.oauthHost = standIn.baseUrl().
 */
public class WeChatOAuthStandIn implements AutoCloseable {
    private static final class User {
        final String openId = "o" + UUID.randomUUID().toString().replace("-", "");
        final String unionId;
        final String nickname;

        User(String unionId, String nickname) {
            this.unionId = unionId;
            this.nickname = nickname;
        }
    }

    private final HttpServer server;
    private final Map<String, User> codes = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();

    public WeChatOAuthStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sns/oauth2/access_token", this::accessToken);
        server.createContext("/sns/userinfo", this::userInfo);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A fresh authorisation code for this WeChat user. */
    public String issueCode(String unionId, String nickname) {
        String code = "code-" + UUID.randomUUID();
        codes.put(code, new User(unionId, nickname));
        return code;
    }

    private void accessToken(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        User user = q.get("code") == null ? null : codes.remove(q.get("code"));
        if (user == null || isEmpty(q.get("appid"))) {
            reply(ex, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            return;
        }
        String token = "token-" + UUID.randomUUID();
        tokens.put(token, user);
        reply(ex, "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\"r" + token
                + "\",\"openid\":\"" + user.openId + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"" + user.unionId + "\"}");
    }

    private void userInfo(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        User user = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
        if (user == null || !user.openId.equals(q.get("openid"))) {
            reply(ex, "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
            return;
        }
        reply(ex, "{\"openid\":\"" + user.openId + "\",\"nickname\":\"" + user.nickname
                + "\",\"headimgurl\":\"\",\"unionid\":\"" + user.unionId + "\"}");
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
