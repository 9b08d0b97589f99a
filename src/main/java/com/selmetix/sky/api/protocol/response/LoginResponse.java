package com.selmetix.sky.api.protocol.response;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.sky.api.data.SkyMessage;

import app.net.packet.PacketStream;

/**
 * Reply to the account login (LoginRequest, 1005/604); body: int login status (0 = logged in),
 * short string session id, int-length UTF-8 JSON of the AuthData (empty when refused).
 */
public class LoginResponse extends SkyMessage {

    private int loginStatus = -1;
    private String sessionId;
    @Nullable
    private AuthData authdata;

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Nullable
    public AuthData getAuthdata() {
        return authdata;
    }

    @Override
    public boolean unSerializeBody(byte[] data, int offset, int length) {
        if (data == null) {
            return false;
        }
        PacketStream ps = new PacketStream(data, offset, length, false);
        try {
            loginStatus = ps.readInt();
            sessionId = ps.readUtf8String(ps.readShortValue());
            String json = ps.readUtf8String(ps.readInt());
            authdata = json.isEmpty() ? null : JSON.parseObject(json, AuthData.class, Feature.SupportNonPublicField);
            if (authdata != null && authdata.sessionId == null) {
                authdata.sessionId = sessionId;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
