/*
 * Records one push registration: platform, registration id, channel id and language flag, plus
 * creation time, response time, owning account and an uploaded flag. Fields are public and also
 * have getters and setters. The four-argument constructor stamps timePoint with the current time;
 * the no-argument constructor leaves every field at its default.
 */
package wind.push.obj;

import android.text.TextUtils;

import com.selmetix.init.iface.IData;

/**
 * <pre>
 * 推送注册信息记录<br>
 * </pre>
 */
public class RegiTokenInfo implements IData {
    /**
     * 标识 - 默认账号<br>
     */
    public static final String DEF_ACCOUNT = "def_acc";

    public short platform;
    public String regiID;
    public String channelID;
    public int langFlag;
    public long timePoint;

    public long respTime;
    public String accountInfo;
    /**
     * Starts false and changes only through setUploaded or direct assignment to the public field.
     */
    public boolean uploaded = false;

    public RegiTokenInfo() {
    }

    public RegiTokenInfo(short platform, String regiID, String channelID, int langFlag) {
        this.platform = platform;
        this.regiID = regiID;
        // Only this constructor turns a null channel id into an empty string; setChannelID stores
        // null as given.
        this.channelID = channelID == null ? "" : channelID;
        this.langFlag = langFlag;
        this.timePoint = System.currentTimeMillis();
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAccountInfo() {
        // A null or empty accountInfo reads back as DEF_ACCOUNT, so a record never given an
        // account reports def_acc.
        return TextUtils.isEmpty(accountInfo) ? DEF_ACCOUNT : accountInfo;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    public void setRespTime(long respTime) {
        this.respTime = respTime;
    }

    public short getPlatform() {
        return platform;
    }

    public String getRegiID() {
        return regiID;
    }

    public String getChannelID() {
        return channelID;
    }

    public int getLangFlag() {
        return langFlag;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public long getRespTime() {
        return respTime;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public void setRegiID(String regiID) {
        this.regiID = regiID;
    }

    public void setLangFlag(int langFlag) {
        this.langFlag = langFlag;
    }
}
