package com.selmetix.shell.protocol;

/**
 * The answers a shell page reads about the session and the app's settings, and the shellreq
 * command entry (ShellDelegate implements them).
 */
@Deprecated
public interface IShellProtocol {
    String shellreq(String jumpMessage);

    String shell_Req(String jumpMessage);

    String getToken();

    void setToken(String token);

    String getWDID();

    String getskin();

    String getUpDownColorSetting();

    String getAuthAMInfo();

    String network();

    boolean getFundAuthStatus();

    void setFundAuthStatus(String fundStatus);

    boolean getOpenFundStatus();

    void setOpenFundStatus(String fundStatus);
}
