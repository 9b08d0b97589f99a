/*
 * Declares fastjson-mapped models for a server list reply. ServerResponse carries a return code, a
 * message and Server entries, and each Server holds names, type fields, an enable flag and SiteRes
 * address entries. The class also exposes a shared cached thread pool and a mutable static
 * siteHost string.
 */
package com.selmetix.sky.login.site;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.init.iface.IData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SiteParseHelper {
    
    /**
     * A cached pool creates threads on demand and reuses idle ones; nothing here shuts it down.
     */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();
    
    public static String siteHost = "";
    
    public static class ServerResponse implements IData {
        
        @JSONField(name = "retCode")
        public int retCode = 0;
        @JSONField(name = "retMsg")
        public String retMsg = "";
        @JSONField(name = "serverInfoList")
        public List<Server> serverInfoList = new ArrayList<>();
        
    }
    
    public static class Server implements IData {
        
        @JSONField(name = "id")
        public int id = 0;
        @JSONField(name = "cnName")
        public String cnName = "";
        @JSONField(name = "enName")
        public String enName = "";
        @JSONField(name = "enDesc")
        public String enDesc = "";
        /**
         * The field defaults apply when the JSON omits a key; for example, isp stays "1" and
         * enable stays true.
         */
        @JSONField(name = "isp")
        public String isp = "1";
        @JSONField(name = "enable")
        public boolean enable = true;
        @JSONField(name = "serverType")
        public String serverType = "";
        @JSONField(name = "type")
        public String type = "";
        @JSONField(name = "serverInfos")
        public List<SiteRes> serverInfos = new ArrayList<>();
        
    }
    
    public static class SiteRes implements IData {
       
        @JSONField(name = "ip")
        public String ip = "";
        /**
         * The port is kept as a string and stays "443" when the key is absent.
         */
        @JSONField(name = "port")
        public String port = "443";
        @JSONField(name = "ipType")
        public String ipType = "";
        
    }
    
}
