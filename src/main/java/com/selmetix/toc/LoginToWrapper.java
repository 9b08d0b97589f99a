package com.selmetix.toc;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.request.SkyLoginRequest;
import com.selmetix.sky.api.protocol.response.SkyLoginResponse;

import sky.client.SkyClient;
import sky.client.SkyInfo;
import sky.login.meta.PhoneLoginMeta;
import sky.login.meta.SessionLoginMeta;

/**
 * The login helper VisaLogin uses beside the login library: the session login (class 1005,
 * command 605) over the client's own connection, and the login-info text that goes with an
 * account login.
 */
public class LoginToWrapper {

    /** Logs in again with the session key in info.account; returns the server's result (0 = in). */
    public int sessionLogin(SkyClient client, SessionLoginMeta info) {
        SkyLoginRequest request = new SkyLoginRequest();
        request.setSession(info.getAccount());
        SkyMessage reply = client.sendSync(request, info.getTimeout() > 0 ? info.getTimeout() : 3000L, true);
        if (reply == null) {
            return -1;
        }
        SkyLoginResponse response = new SkyLoginResponse();
        if (!response.unSerialize(reply.getSerializedData(), reply.getLength())) {
            return -1;
        }
        if (response.getRetCode() == 0) {
            client.sessionKey = info.getAccount();
            client.userId = response.getUserId();
            client.socketHandle = response.getSocketHandle();
        }
        return response.getRetCode();
    }

    /** The "Key:value|" login info the library sends with a login: app, version, channel, account. */
    public String buildLoginInfo(SkyInfo api, PhoneLoginMeta info, SkyClient client) {
        return "AppKey:" + api.getAppKey() + "|Version:" + api.getVersion() + "|Channel:" + api.getChannel()
                + "|CountryCode:" + info.getCountryCode() + "|ISP:" + client.getIsp();
    }
}
