/*
 * Holds the user's profile and session values as an IData. Each public String is bound by
 * fastjson's @JSONField to an explicit JSON key equal to its current name. Renaming a field
 * therefore leaves the wire key unchanged.
 */
package com.selmetix.percent.enterprise.login.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.init.iface.IData;

public class UserInfo implements IData {
    /**
     * 小头像
     */
    @JSONField(name = "smallPortrait")
    public String smallPortrait;

    /**
     * 手机号码
     */
    @JSONField(name = "phoneView")
    public String phoneView;

    /**
     * 会话id
     */
    @JSONField(name = "sessionId")
    public String sessionId;

    /**
     * 用户令牌
     */
    @JSONField(name = "token")
    public String token;

    /**
     * visa账号id
     */
    @JSONField(name = "visaAccountId")
    public String visaAccountId;

    /**
     * visa令牌
     */
    @JSONField(name = "visaToken")
    public String visaToken;

    /**
     * 昵称
     */
    @JSONField(name = "nickName")
    public String nickName;
}
