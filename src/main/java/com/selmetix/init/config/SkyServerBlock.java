package com.selmetix.init.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.init.iface.IData;

import app.text.StringUtils;
import app.util2.StringParser;

/**
 * 服务器数值
 */
public class SkyServerBlock implements IData {
    /**
     * This is a plain substring test, so any ip containing "com" anywhere, e.g. "telecom.net",
     * counts as a domain.
     */
    private final static String DOMAIN_FLAG = "com";

    @JSONField(name = "id")
    public int id;
    /**
     * Stays true when the JSON omits "enable", because the field initializer runs in the no-arg
     * constructor.
     */
    @JSONField(name = "enable")
    public boolean enable = true;
    @JSONField(name = "isp")
    public int isp;
    /**
     * 可以是ip v6 格式，也可以是符合v4 格式，但它是域名网址
     */
    @JSONField(name = "ip")
    public String ip;
    @JSONField(name = "port")
    public int port;
    @JSONField(name = "cnName")
    private String cnName;
    @JSONField(name = "enName")
    private String enName;
    @JSONField(name = "createTime")
    public long createTime;
    @JSONField(name = "reserve")
    private boolean reserve;
    @JSONField(name = "fatherNode")
    private String fatherNode;
    @JSONField(name = "siteFlag")
    private String siteFlag;
    @Nullable
    @JSONField(name = "webServer")
    public String webServer;
    @JSONField(name = "session")
    private String session;

    public SkyServerBlock() {
    }

    /**
     * Leaves id at 0, enable true, and the names, session, siteFlag and webServer null.
     */
    public SkyServerBlock(String ip, int port, int isp) {
        this.ip = ip;
        this.port = port;
        this.isp = isp;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }

    public String getFatherNode() {
        return fatherNode;
    }

    public void setFatherNode(String fatherNode) {
        this.fatherNode = fatherNode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    /**
     * 不为空，且包含域名标识
     */
    public boolean isDomainServer() {
        // A null or empty ip is never a domain. Lowercasing makes "COM" match too.
        if (TextUtils.isEmpty(ip)) return false;
        return ip.toLowerCase().contains(DOMAIN_FLAG);
    }

    /**
     * Counts the parts between colons. "fe80::1" gives 3 parts and counts as IPv6, while
     * "host.com:80" gives 2 and does not.
     */
    public boolean isIpv6() {
        if (ip == null) return false;
        String[] temp = ip.split(":");
        // 在对于域名包含有":"
        return (temp.length > 2);

    }

    /**
     * For a non-null ip this is the exact complement of isIpv6. An empty string counts as IPv4,
     * and null is neither.
     */
    public boolean isIpv4() {
        if (ip == null) return false;
        String[] value = ip.split(":");
        // 在对于域名包含有":"
        return (value.length <= 2);
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Nullable
    public String getSiteFlag() {
        return siteFlag;
    }

    public void setSiteFlag(@Nullable String siteFlag) {
        // A null argument never clears siteFlag; the previous value is kept.
        if (siteFlag != null) {
            this.siteFlag = siteFlag;
        }
    }

    /**
     * 是否相同对象
     */
    public boolean isSameObj(SkyServerBlock server) {
        // Identity is only ip, port and isp. Fields such as id, session and enable are not
        // compared, and equals/hashCode are not overridden.
        if (server == null) return false;
        return TextUtils.equals(ip, server.ip) && port == server.port && isp == server.isp;
    }

    @Override
    public String toString() {
        // The session goes through takeLast(session, 4) instead of being printed whole. cnName,
        // webServer and enable are not printed.
        return "SkyServerBlock{" +
                "id=" + id +
                ", isp=" + isp +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", isIpV4=" + isIpv4() +
                ", enName='" + enName + '\'' +
                ", createTime=" + createTime +
                ", reserve=" + reserve +
                ", fatherNode='" + fatherNode + '\'' +
                ", siteFlag=" + siteFlag +
                ", sid=" + StringUtils.takeLast(session, 4) +
                '}';
    }
}
