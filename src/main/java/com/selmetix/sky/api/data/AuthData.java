/*
 * Account authorisation record holding account, user and contact fields, product, partner and
 * server-node lists, and nested upgrade, activation and account-manager info. The constructor
 * creates every list and nested object except AMInfo, which its field initialiser creates, so all
 * of them are non-null right after construction. Extra values sit in otherInfo as
 * semicolon-separated key:value pairs, and getValueByKey parses them for the token, request-token,
 * email and mobile getters.
 */
package com.selmetix.sky.api.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthData implements Serializable {
    public int AccountID;
    public AuthAMInfo AMInfo = new AuthAMInfo();
    public int AccountStatus;
    public class AuthActivationInfo implements Serializable {
        public int ActivationMode;
        public int ActivationRemainDays;
        public boolean IsNeedActivation;
    }

    /**
     * Unlike the other nested types, this one is static, so it can be created without an AuthData;
     * its JSON keys are the lowercase names address, name and port.
     */
    public static class AuthServerNodeInfo implements Serializable {

        @JSONField(name = "address")
        public String Address;
        @JSONField(name = "name")
        public String ServerName;
        @JSONField(name = "port")
        public int Port;

        @Override
        public String toString() {
            return new StringBuilder("AuthServerNodeInfo{ServerName='")
                    .append(ServerName).append('\'').append(", Address='")
                    .append(Address).append('\'').append(", Port=")
                    .append(Port).append('}').toString();
        }
    }
    public List<AuthPartnerInfo> Partners;
    public List<AuthProductInfo> Products;
    public int RemainDays;
    public List<AuthServerNodeInfo> ServerNodes;
    public AuthUpgradeInfo UpgradeInfo;
    public int UserID;
    public String UserName;
    public byte IsExperience;
    public int BindingType;
    public String date;
    public String otherInfo;
    public String sessionId;
    public String time;
    public String UserPhone;
    public String UserEmail;
    public String loginName;
    public String UserPass;
    public String DiskID;
    public String CompanyName;
    public List<String> productRights ;

    private String token;
    private String requestToken;
    public class AuthAMInfo implements Serializable {
        public String AMID;
        public String Name;
        public String Mobile;
        public String Phone;
        public String Email;
    }
    public class AuthPartnerInfo implements Serializable {
        public String AuthData;
        public String Name;
    }

    /**
     * Non-static inner classes such as AuthProductInfo need an enclosing AuthData, so these
     * factories return new empty records bound to this object; they are not added to any list.
     */
    public AuthProductInfo getProductInfo() {
        return new AuthProductInfo();
    }

    public AuthPartnerInfo getParterInfo() {
        return new AuthPartnerInfo();
    }

    public AuthServerNodeInfo getServerNode() {
        return new AuthServerNodeInfo();
    }

    public class AuthProductInfo implements Serializable {
        public String ProductNameCN;
        public int EndDate;
        public String ProductNameEN;
        public int ProductID;
        public int BeginDate;
    }
    public class AuthUpgradeInfo implements Serializable {
        public String LocalUpgradeServerName;
        public String RemoteUpgradeServerName;
        public boolean IsForceUpgrade;
        public boolean IsLocalUpgrade;

    }

    public AuthData() {
        this.ServerNodes = new ArrayList();
        this.Products = new ArrayList();
        this.Partners = new ArrayList();
        this.productRights = new ArrayList();
        this.UpgradeInfo = new AuthUpgradeInfo();
        this.ActivationInfo = new AuthActivationInfo();
    }

    /**
     * The lookup result is cached only when it is non-null, so a missing Token is searched for
     * again on each call. A value already cached is not refreshed if otherInfo changes later.
     */
    public String getToken() {
        if (this.token == null) {
            this.token = getValueByKey("Token");
        }
        return this.token;
    }


    /**
     * 从 otherInfo ("key1:value1;key2:value2") 中取出 key 对应的值
     */
    @Nullable
    public String getValueByKey(String key) {
        String pairStr;
        // The contains test only filters. With otherInfo "RequestToken:xyz", key Token passes it,
        // but no trimmed entry starts with "Token:", so null is returned. With "Token:abc;
        // RequestToken:xyz", the first entry splits into Token and abc, and abc is returned.
        if (this.otherInfo != null && this.otherInfo.contains(key + ":")) {
            String[] split = this.otherInfo.split(";");
            if (split.length == 0) {
                return null;
            }

            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                {
                    pairStr = s;
                    if (pairStr.trim().startsWith(key + ":")) {
                        String[] pair = pairStr.split(":");
                        // An entry is used only when it has exactly one colon and a non-empty
                        // value. "Url:a:b" gives three parts, and "Token:" gives one because split
                        // drops trailing empty strings, so both are skipped and the search moves
                        // on.
                        if (pair.length == 2) {
                            return pair[1];
                        }
                    }
                }
            }
        }
        return null;

    }

    public AuthActivationInfo ActivationInfo;

    @Nullable
    public String getRequestToken() {
        if (requestToken == null) {
            requestToken = getValueByKey("RequestToken");
        }
        return requestToken;
    }

    @Nullable
    public String getEmail() {
        // A non-empty InitMail from otherInfo takes priority; otherwise the UserEmail field is
        // returned, and it may be null.
        String initMail = getValueByKey("InitMail");
        return TextUtils.isEmpty(initMail) ? this.UserEmail : initMail;
    }

    @Nullable
    public String getMobile() {
        // Follows the same rule as getEmail, with InitPhone taking priority over UserPhone.
        String initPhone = getValueByKey("InitPhone");
        return TextUtils.isEmpty(initPhone) ? this.UserPhone : initPhone;
    }
}
