package com.selmetix.sky.login.loginndk;

import com.selmetix.sky.login.loginndk.callback.ICallbackFun;
import com.selmetix.sky.login.loginndk.callback.ICosmosRequest;
import com.selmetix.sky.login.loginndk.callback.ILogCallback;
import com.selmetix.sky.login.loginndk.callback.ISkyRequest;
import com.sun.jna.Memory;
import com.sun.jna.ptr.LongByReference;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the native login library (libwindlogin, a sign-in service that can't be had). It
 * does what the library does on the wire: builds the account login body (class 1005, command 604,
 * or 626 for the register/SMS/token kinds; the layout LoginRequest writes: byte flag, then
 * little-endian short-length UTF-8 strings and ints) and sends it through the ISkyRequest callback
 * given to WindLoginInit, which keeps the server's LoginResponse for the caller to read.
 */
public final class IWindLoginNdk {

    private static ISkyRequest skyRequest;
    private static ILogCallback logCallback;
    private static int logLevel;

    private IWindLoginNdk() {
    }

    public static void SetLogLevel(int level) {
        logLevel = level;
    }

    public static void WindLoginInit(ISkyRequest request, ICosmosRequest cosmosRequest, ILogCallback log) {
        skyRequest = request;
        logCallback = log;
    }

    /** Account and password login; returns 0 when the server answered. */
    public static int Login(String loginName, String password, int verifyMode, int ispType, String terminalType,
                            String version, String deviceId, String diskSn, String cpuId, byte[] computerName,
                            int computerNameLen, byte[] osUserName, int osUserNameLen, byte[] loginInfo,
                            int loginInfoLen, int encode, ICallbackFun callback) {
        Body body = new Body();
        body.out.write(0xFF);
        body.string(loginName);
        body.string(md5Hex(password));
        body.int32(verifyMode);
        body.int32(ispType);
        body.string(terminalType);
        body.string(version);
        body.string(deviceId);
        body.string(diskSn);
        body.string(cpuId);
        body.string(new String(computerName, 0, computerNameLen, StandardCharsets.UTF_8));
        body.string(new String(osUserName, 0, osUserNameLen, StandardCharsets.UTF_8));
        body.string(new String(loginInfo, 0, loginInfoLen, StandardCharsets.UTF_8));
        return send(604, body.out.toByteArray());
    }

    /** Register-style login (SMS code, token, device, WeChat); returns 0 when the server answered. */
    public static int RegisterLogin(int type, String loginName, String snsType, String checkToken, byte[] deviceId,
                                    int deviceIdLen, String clientVersion, int loginMode, String password, int reserved,
                                    byte[] loginInfo, int loginInfoLen, int encode, ICallbackFun callback) {
        Body body = new Body();
        body.out.write(0xFF);
        body.string(loginName);
        body.string(password);
        body.int32(loginMode);
        body.int32(0);
        body.string(clientVersion);
        body.string(clientVersion);
        body.string(new String(deviceId, 0, deviceIdLen, StandardCharsets.UTF_8));
        body.string(snsType);
        body.string(checkToken);
        body.string("");
        body.string("");
        body.string(new String(loginInfo, 0, loginInfoLen, StandardCharsets.UTF_8));
        return send(626, body.out.toByteArray());
    }

    private static int send(int commandId, byte[] body) {
        if (skyRequest == null) {
            log(1, "WindLoginInit was not called");
            return -1;
        }
        Memory bodyMemory = new Memory(Math.max(1, body.length));
        bodyMemory.write(0, body, 0, body.length);
        Memory response = new Memory(64 * 1024);
        LongByReference responseLen = new LongByReference();
        int result = skyRequest.sendMessage((short) 1005, commandId, bodyMemory, body.length, response, responseLen, 3000);
        log(3, "login command " + commandId + " result " + result + " reply " + responseLen.getValue() + " bytes");
        return result;
    }

    private static String md5Hex(String text) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void log(int level, String message) {
        if (logCallback != null && level <= Math.max(logLevel, 3)) {
            logCallback.log(level, message);
        }
    }

    /** Little-endian body writer: ints, and strings as a short length then UTF-8 bytes. */
    private static final class Body {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void int32(int v) {
            for (int i = 0; i < 4; i++) {
                out.write((v >> (8 * i)) & 0xFF);
            }
        }

        void string(String s) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            out.write(b.length & 0xFF);
            out.write((b.length >> 8) & 0xFF);
            out.write(b, 0, b.length);
        }
    }
}
