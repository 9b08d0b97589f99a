package standin.sky;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the Sky backend (the real server can't be had): a loopback TCP server that speaks
 * the frames the client's codec reads (28-byte big-endian MessageHeader with the whole length at
 * offset 22, 20-byte SkyHeader, little-endian body), negotiates the DES session key (10/1), logs
 * in the account set in its settings (1005/604) or refuses with the app's codes (1 wrong password,
 * 2 no such account), renews sessions (1005/605), answers heartbeats (10/161) and session updates
 * (1003/221), takes subscriptions (10/21) and can push a publish (10/18) or the kick-out notice
 * (indicator 4002, msgcode 1002007) to the subscribers. It also serves the recommended-site query
 * (POST .../authsite/querysite/skyServerNode) over HTTP with its own address, and there the login
 * stand-in's new-password check (POST .../wftaccount/common/check/pwd).
 *
 * Settings (system properties, or the constructor): sky.standin.port (0 = any free port),
 * sky.standin.account, sky.standin.password. Run alone with {@link #main}.
 */
public class SkyStandInServer {

    public static final int CMD_NEGO = (10 << 20) + 1;
    public static final int CMD_HEARTBEAT = (10 << 20) + 161;
    public static final int CMD_SUBSCRIBE = (10 << 20) + 21;
    public static final int CMD_PUBLISH = (10 << 20) + 18;
    public static final int CMD_LOGIN = (1005 << 20) + 604;
    public static final int CMD_LOGIN_TOKEN = (1005 << 20) + 626;
    public static final int CMD_SESSION_LOGIN = (1005 << 20) + 605;
    public static final int CMD_UPDATE_SESSION = (1003 << 20) + 221;

    /** The app's login result codes (LoginRepository.getLoginErrorMessage). */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_BAD_PASSWORD = 1;
    public static final int LOGIN_NO_ACCOUNT = 2;
    public static final int LOGIN_BAD_CODE = 801;

    private final String account;
    private final String password;
    private final int wantedPort;
    private final byte[][] keys = new byte[2][];
    /** Key index 1, shifted left by one as AlgorithmNegoResponse carries it. */
    private final byte encode = 2;

    private ServerSocket serverSocket;
    private HttpServer httpServer;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Live sessions: id to user id. A kicked or expired session stays here with its state. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public final Map<String, Integer> sessionState = new ConcurrentHashMap<>();
    private final AtomicInteger handles = new AtomicInteger(100);
    public final AtomicInteger heartbeats = new AtomicInteger();
    public final AtomicInteger sessionUpdates = new AtomicInteger();
    public final AtomicInteger logins = new AtomicInteger();
    public final AtomicInteger connections = new AtomicInteger();
    /** The push commands (1807/2105, 1807/2106) go to the push stand-in. */
    public final standin.push.PushStandIn push = new standin.push.PushStandIn();
    /** The login business commands; the core login asks it which accounts still need a device check. */
    public final standin.login.LoginStandIn login = new standin.login.LoginStandIn();
    /** One-key logins (1005/626 with a OneLogin token as the name) are checked by the one-key stand-in. */
    public final standin.onekey.OneKeyStandIn oneKey = new standin.onekey.OneKeyStandIn();
    /** WeChat logins: 1381/18045 hands out a one-time token, which 1005/626 then takes as the name. */
    public final standin.wechat.WeChatLoginStandIn weChat = new standin.wechat.WeChatLoginStandIn();

    /** A business part of the stand-in: the reply body for a command it serves, else null. */
    public interface Service {
        byte[] answer(int command, byte[] body, int userId) throws IOException;
    }

    /** The business parts, asked in turn for each command that the server itself does not serve. */
    public final List<Service> services = new CopyOnWriteArrayList<>();

    /**
     * Whether a 1005/626 login name stands for the account: a one-key token, a WeChat token (used
     * once), a phone with the code sent to it, or a live session's token.
     */
    private boolean standsForAccount(String name, String check) {
        return oneKey.phoneFor(name) != null || weChat.tokens.remove(name) != null
                || login.codeLogin(name, check) || Integer.valueOf(0).equals(sessionState.get(name));
    }

    /** A string as Body.shortString writes it: its little-endian short byte length, then UTF-8. */
    public static String shortString(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** The business part of the given type. */
    public <T extends Service> T service(Class<T> type) {
        return type.cast(services.stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    public SkyStandInServer() {
        this(Integer.getInteger("sky.standin.port", 0),
                System.getProperty("sky.standin.account", "demo"),
                System.getProperty("sky.standin.password", "demo123"));
    }

    public SkyStandInServer(int port, String account, String password) {
        this.wantedPort = port;
        this.account = account;
        this.password = password;
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new byte[8];
            random.nextBytes(keys[i]);
        }
        services.add((command, body, userId) -> push.answer(command, body));
        services.add(login);
        services.add(new standin.telemetry.UserActionStandIn());
        services.add(new standin.data.CategoryStandIn());
        services.add(new standin.qr.QrStandIn(sessions, sessionState));
        services.add(new standin.share.ConsentStandIn());
        services.add(weChat);
    }

    public synchronized SkyStandInServer start() throws IOException {
        serverSocket = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "sky-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", exchange -> {
            byte[] out;
            int status = 200;
            if (exchange.getRequestURI().getPath().endsWith("authsite/querysite/skyServerNode")) {
                out = siteJson().getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestURI().getPath().endsWith("wftaccount/common/check/pwd")) {
                out = login.checkPassword(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = new byte[0];
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        httpServer.start();
        return this;
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Base URL of the site query, e.g. http://127.0.0.1:PORT/ (the client appends the api path). */
    public String getSiteBaseUrl() {
        return "http://" + getHost() + ":" + httpServer.getAddress().getPort() + "/";
    }

    /** The recommended-site answer: one site whose sky node is this server. */
    public String siteJson() {
        return "{\"retCode\":200,\"retMsg\":\"ok\",\"serverInfoList\":[{\"id\":1,\"cnName\":\"本地\",\"enName\":\"Local\","
                + "\"isp\":\"1\",\"enable\":true,\"serverInfos\":[{\"ip\":\"" + getHost() + "\",\"port\":\"" + getPort()
                + "\",\"ipType\":\"sky\"}]}]}";
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        if (httpServer != null) httpServer.stop(0);
        dropConnections();
    }

    /** Closes every client connection, as a lost server would; the server keeps listening. */
    public void dropConnections() {
        for (Conn c : conns) {
            c.close();
        }
    }

    public int connectionCount() {
        return conns.size();
    }

    /** Pushes the kick-out notice (msgcode 1002007) to every subscriber; returns how many got it. */
    public int kickOut() {
        int sent = 0;
        for (Conn c : conns) {
            if (c.subscribeIds.isEmpty() || c.sessionId == null) continue;
            sessionState.put(c.sessionId, 1);
            String content = "{\"Content\":\"{msgcode=1002007,action=logout}\"}";
            if (push(c, (short) 4002, content)) sent++;
        }
        return sent;
    }

    /** Pushes one indicator value to every subscriber; returns how many got it. */
    public int publish(short indicator, String value) {
        int sent = 0;
        for (Conn c : conns) {
            if (!c.subscribeIds.isEmpty() && push(c, indicator, value)) sent++;
        }
        return sent;
    }

    /** Marks a session expired, so its next session update answers 2. */
    public void expire(String sessionId) {
        sessionState.put(sessionId, 2);
    }

    /** Sends the value to each of the connection's subscriptions. */
    private boolean push(Conn c, short indicator, String value) {
        try {
            for (short subscribeId : c.subscribeIds) {
                // publish info: count, then per topic an id, a value count and short-length UTF-8 values
                Body info = new Body();
                info.shortLE(1);
                info.shortLE(indicator);
                info.shortLE(1);
                info.shortString(value);
                byte[] infoBytes = info.bytes();
                Body body = new Body();
                body.shortLE(infoBytes.length);
                body.raw(infoBytes);
                body.shortLE(subscribeId);
                c.send(CMD_PUBLISH, 0, body.bytes());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Conn c = new Conn(s, handles.incrementAndGet());
                conns.add(c);
                connections.incrementAndGet();
                Thread t = new Thread(c, "sky-standin-conn-" + c.handle);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn implements Runnable {
        final Socket socket;
        final int handle;
        boolean ciphered;
        String sessionId;
        int userId;
        /** The subscribe ids of every record in the subscribe sections the client sent. */
        final java.util.Set<Short> subscribeIds = new java.util.concurrent.CopyOnWriteArraySet<>();

        Conn(Socket socket, int handle) {
            this.socket = socket;
            this.handle = handle;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] head = new byte[28];
                    in.readFully(head);
                    int len = beInt(head, 22);
                    if (len < 48 || len > 10 * 1024 * 1024) return;
                    byte[] rest = new byte[len - 28];
                    in.readFully(rest);
                    int command = beInt(head, 3);
                    int algorithm = head[1] & 0xFF;
                    int serial = beInt(rest, 0);
                    byte[] body = new byte[len - 48];
                    System.arraycopy(rest, 20, body, 0, body.length);
                    if ((algorithm & 0xF0) != 0 && body.length > 0) {
                        body = des(Cipher.DECRYPT_MODE, body);
                    }
                    handle(command, serial, body);
                }
            } catch (Exception e) {
                // connection ends
            } finally {
                conns.remove(this);
            }
        }

        void handle(int command, int serial, byte[] body) throws Exception {
            In in = new In(body);
            switch (command) {
                case CMD_NEGO: {
                    Body out = new Body();
                    out.raw(new byte[]{encode});
                    out.shortLE(keys.length);
                    for (byte[] k : keys) out.raw(k);
                    send(command, serial, out.bytes());
                    ciphered = true;
                    break;
                }
                case CMD_HEARTBEAT:
                    heartbeats.incrementAndGet();
                    send(command, serial, new byte[0]);
                    break;
                case CMD_LOGIN:
                case CMD_LOGIN_TOKEN: {
                    logins.incrementAndGet();
                    in.skip(1);
                    String name = in.shortString();
                    String pass = in.shortString();
                    String check = null; // RegisterLogin's check token (an SMS code), after mode, reserved, two versions, device and sns type
                    if (command == CMD_LOGIN_TOKEN) { in.skip(8); for (int i = 0; i < 4; i++) in.shortString(); check = in.shortString(); }
                    if (command == CMD_LOGIN_TOKEN && standsForAccount(name, check)) { name = account; pass = null; } // no password to check
                    int status;
                    if (!account.equals(name)) {
                        status = check != null && !check.isEmpty() && login.find(name) != null ? LOGIN_BAD_CODE : LOGIN_NO_ACCOUNT;
                    } else if (pass != null && !passwordMatches(name, pass)) {
                        status = LOGIN_BAD_PASSWORD;
                    } else {
                        status = LOGIN_OK;
                    }
                    Body out = new Body();
                    out.intLE(status);
                    standin.login.LoginStandIn.Account unchecked = status == LOGIN_OK ? login.find(name) : null;
                    if (unchecked != null && login.uncheckedDevices.contains(unchecked.id)) {
                        // a device not yet checked: no session, a request token for the device check (100008)
                        out.shortString("");
                        out.intString("{\"UserID\":" + unchecked.id + ",\"AccountID\":" + unchecked.id + ",\"RequestToken\":\"" + UUID.randomUUID() + "\"}");
                    } else if (status == LOGIN_OK) {
                        sessionId = UUID.randomUUID().toString().replace("-", "");
                        userId = 10000 + Math.abs(name.hashCode() % 10000);
                        sessions.put(sessionId, userId);
                        sessionState.put(sessionId, 0);
                        out.shortString(sessionId);
                        out.intString("{\"UserID\":" + userId + ",\"AccountID\":" + userId + ",\"UserName\":\"" + name + "\",\"loginName\":\"" + name
                                + "\",\"token\":\"" + sessionId + "\",\"IsExperience\":0}");
                    } else {
                        out.shortString("");
                        out.intString("");
                    }
                    send(command, serial, out.bytes());
                    break;
                }
                case CMD_SESSION_LOGIN: {
                    String session = in.shortString();
                    Integer uid = session == null ? null : sessions.get(session);
                    Integer state = session == null ? null : sessionState.get(session);
                    Body out = new Body();
                    if (uid != null && state != null && state == 0) {
                        sessionId = session;
                        userId = uid;
                        out.intLE(0);
                    } else {
                        out.intLE(-1);
                    }
                    out.intLE(uid == null ? 0 : uid);
                    out.intLE(handle);
                    send(command, serial, out.bytes());
                    break;
                }
                case CMD_UPDATE_SESSION: {
                    sessionUpdates.incrementAndGet();
                    String session = in.shortString();
                    Integer state = session == null ? null : sessionState.get(session);
                    Body out = new Body();
                    out.intLE(state == null ? 2 : state);
                    send(command, serial, out.bytes());
                    break;
                }
                case CMD_SUBSCRIBE: {
                    // subscribe section: count, then per record the subscribe id, class, keys...
                    int count = in.remaining() >= 2 ? in.shortLE() : 0;
                    for (int i = 0; i < count; i++) {
                        subscribeIds.add((short) in.shortLE());
                        in.skip(1); // class
                        for (int keys = in.shortLE(); keys > 0; keys--) {
                            in.shortLE(); // key id, then its values
                            for (int values = in.shortLE(); values > 0; values--) in.shortString();
                        }
                        in.skip(2 * in.shortLE()); // the indicator ids
                    }
                    Body out = new Body();
                    out.intLE(0);
                    // the subscribe reply goes out in clear (SkyDefaultResponse reads it so)
                    sendClear(command, serial, out.bytes());
                    break;
                }
                default: {
                    byte[] reply = null;
                    for (Service service : services) {
                        reply = service.answer(command, body, userId);
                        if (reply != null) break;
                    }
                    if (reply != null) {
                        send(command, serial, reply);
                        break;
                    }
                    // Unknown business request: a reply with result code -1 (not served here).
                    Body out = new Body();
                    out.intLE(-1);
                    send(command, serial, out.bytes());
                }
            }
        }

        void send(int command, int serial, byte[] body) throws IOException {
            write(command, serial, body, ciphered);
        }

        void sendClear(int command, int serial, byte[] body) throws IOException {
            write(command, serial, body, false);
        }

        synchronized void write(int command, int serial, byte[] body, boolean cipher) throws IOException {
            byte algorithm = 0;
            if (cipher && body.length > 0) {
                try {
                    body = des(Cipher.ENCRYPT_MODE, body);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                algorithm = (byte) (encode << 3);
            }
            byte[] frame = new byte[48 + body.length];
            frame[0] = 1;
            frame[1] = algorithm;
            putBeInt(frame, 3, command);
            putBeInt(frame, 22, frame.length);
            putBeInt(frame, 28, serial);
            putBeInt(frame, 32, userId);
            putBeInt(frame, 36, handle);
            System.arraycopy(body, 0, frame, 48, body.length);
            OutputStream os = socket.getOutputStream();
            os.write(frame);
            os.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keys[encode >> 1])));
        return cipher.doFinal(data);
    }

    /** The account's password: the one a reset set (as the screen sends it), else the one in the settings. */
    private boolean passwordMatches(String name, String pass) throws Exception {
        standin.login.LoginStandIn.Account a = login.find(name);
        if (a != null && a.password != null) return a.password.equals(pass) || md5(a.password).equalsIgnoreCase(pass);
        return password.equals(pass) || md5(password).equalsIgnoreCase(pass) || md5(screenHash(password)).equalsIgnoreCase(pass);
    }

    /** The password as the login screen sends it (Base64 of its MD5); the login library hashes it once more. */
    static String screenHash(String s) throws Exception {
        return java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int beInt(byte[] b, int o) {
        return ((b[o] & 0xFF) << 24) | ((b[o + 1] & 0xFF) << 16) | ((b[o + 2] & 0xFF) << 8) | (b[o + 3] & 0xFF);
    }

    static void putBeInt(byte[] b, int o, int v) {
        b[o] = (byte) (v >>> 24);
        b[o + 1] = (byte) (v >>> 16);
        b[o + 2] = (byte) (v >>> 8);
        b[o + 3] = (byte) v;
    }

    /** Little-endian body writer, as PacketStream writes. */
    public static final class Body {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public void raw(byte[] b) {
            out.write(b, 0, b.length);
        }

        public void raw(int b) {
            out.write(b);
        }

        public void shortLE(int v) {
            out.write(v & 0xFF);
            out.write((v >> 8) & 0xFF);
        }

        public void intLE(int v) {
            for (int i = 0; i < 4; i++) out.write((v >> (8 * i)) & 0xFF);
        }

        public void longLE(long v) {
            for (int i = 0; i < 8; i++) out.write((int) (v >> (8 * i)) & 0xFF);
        }

        public void shortString(String s) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            shortLE(b.length);
            raw(b);
        }

        public void intString(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            intLE(b.length);
            raw(b);
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }

    /** Little-endian body reader. */
    static final class In {
        final InputStream in;

        In(byte[] b) {
            in = new ByteArrayInputStream(b);
        }

        int remaining() throws IOException {
            return in.available();
        }

        void skip(int n) throws IOException {
            in.skip(n);
        }

        int shortLE() throws IOException {
            int a = in.read(), b = in.read();
            if (b < 0) throw new IOException("short read");
            return (short) (a | (b << 8));
        }

        String shortString() throws IOException {
            if (in.available() < 2) return null;
            int n = shortLE() & 0xFFFF;
            byte[] b = in.readNBytes(n);
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) throws Exception {
        SkyStandInServer server = new SkyStandInServer().start();
        System.out.println("sky stand-in on " + server.getHost() + ":" + server.getPort()
                + ", site query at " + server.getSiteBaseUrl() + "authsite/querysite/skyServerNode");
        Thread.currentThread().join();
    }
}
