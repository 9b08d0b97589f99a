/*
 * Holds one push channel's registration data: a channel type fixed at construction, a token, and
 * optional bDUserId and bDChannelId values set afterwards through setters. XiaomiPushReceiver4Wind
 * builds one with its token and hands it to PushHelper.updatePrivateChannelInfo.
 */
package wind.push.obj;

import android.text.TextUtils;

import com.selmetix.init.iface.IData;

public class PrivateChannelInfo implements IData {
    /**
     * 渠道类型号<br>
     */
    private int channelType;

    private String tokenId;
    private String bDUserId;
    private String bDChannelId;

    /**
     * Set once from System.currentTimeMillis in the constructor; no setter or getter exposes it,
     * so it appears only in toString.
     */
    private long mills;

    public PrivateChannelInfo(int channelType) {
        this.channelType = channelType;
        mills = System.currentTimeMillis();
    }

    private String getStrVal(String tmp) {
        return TextUtils.isEmpty(tmp) ? "" : tmp;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getbDChannelId() {
        return bDChannelId;
    }

    public String getbDUserId() {
        return bDUserId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setbDChannelId(String bDChannelId) {
        this.bDChannelId = bDChannelId;
    }

    public void setbDUserId(String bDUserId) {
        this.bDUserId = bDUserId;
    }

    /**
     * Null string fields are appended as the text null, so an unset token prints as
     * tokenId='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PrivateChannelInfo{");
        sb.append("channelType=").append(channelType);
        sb.append(", tokenId='").append(tokenId).append('\'');
        sb.append(", bDUserId='").append(bDUserId).append('\'');
        sb.append(", bDChannelId='").append(bDChannelId).append('\'');
        sb.append(", mills=").append(mills);
        sb.append('}');
        return sb.toString();
    }
}
