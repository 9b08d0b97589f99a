/*
 * Keeps tables that map lowercase server names to comma-separated address lists. The constructor
 * fills defaultServers, loads the cached "SERVERLIST" nodes into serverAddresses and
 * activeAddresses, then calls loadSkyBlocks to add site-specific entries to serverBlocks and
 * activeAddresses. getServerAddress resolves a name from serverAddresses first, then from the
 * blocks for the current site flag, then falls back to the wxHost entry. pickRandomServer picks
 * one address from that result and normalizeUrl turns it into a URL. updateServer changes both
 * maps, and saveServerList writes serverAddresses back to the cache.
 */
package app.sky2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.debug.DebugFlags;
import app.globals.AppGlobals;
import app.helper.ActivityHelper;
import app.login.util.LogUtil;
import app.sky.login.site.SiteManager;
import app.text.StringUtils;
import app.util2.AddressLoader;
import app.util2.PrefsHelper;

import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.data.ServerNode;
import com.selmetix.sky.utils.NumberUtils;
import com.selmetix.util.LiteCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ServerListManager {

    /**
     * Created lazily by getInstance. The constructor reads the cache and the config, so the first
     * call bears that cost.
     */
    public static ServerListManager instance;

    /**
     * Maps names to addresses loaded from the cached "SERVERLIST" and set by updateServer. It is
     * the only map saveServerList writes back, and getServerAddress reads it first when verbose is
     * false.
     */
    public final Map<String, String> serverAddresses = new ConcurrentHashMap<>();
    /**
     * Holds the site-aware entries from loadSkyBlocks; getServerAddress consults it only when
     * serverAddresses gives no address for the name.
     */
    public final Map<String, ServerEntry> serverBlocks = new ConcurrentHashMap<>();
    /**
     * Names that make getServerAddress return null, instead of falling back to the wxHost address,
     * when nothing else resolves them. The list is filled in the constructor.
     */
    public final List<String> defaultServers = new ArrayList<>();
    /**
     * Receives every write to serverAddresses plus each block's site-resolved address. Because
     * loadSkyBlocks runs after the cache load, a block replaces a cached address of the same name
     * here, but not in serverAddresses.
     */
    public final Map<String, String> activeAddresses = new ConcurrentHashMap<>();

    static {
        "hqService".toLowerCase();
        "witserver".toLowerCase();
        "WUDSDataService".toLowerCase();
        "APPSServer".toLowerCase();
        "infoweb".toLowerCase();
    }
    /**
     * Names are lowercased because the maps are keyed by lowercase names; pickRandomServer and
     * updateServer lowercase their input before using the maps.
     */
    public static final String speedTag = "SPEED".toLowerCase();
    public static final String skyServerHost = "SkyServer".toLowerCase();
    static {
        "WbbWebService".toLowerCase();
    }
    public static final String skyImHost = "skyserver.im".toLowerCase();
    static {
        "wfcweb".toLowerCase();
        "bulletin.example".toLowerCase();
        "fundresearchserver".toLowerCase();
        "wudsdataserver".toLowerCase();
        "IwindCalander".toLowerCase();
        "Windin".toLowerCase();
        "windreportserver".toLowerCase();
        "fundwebserver".toLowerCase();
        "f9server".toLowerCase();
        "indexf9server".toLowerCase();
        "industryrvserver".toLowerCase();
        "oceanserver".toLowerCase();
        "wudsweb".toLowerCase();
        "MobileNetServer".toLowerCase();
        "capture.example".toLowerCase();
        "NetDiskServer".toLowerCase();
        "Virtualwebserver".toLowerCase();
    }
    public static final String speedPoolName = "speedpool".toLowerCase();
    public static final String speedL0PoolName = "SpeedL0Pool".toLowerCase();
    public static final String speedL1PoolName = "SpeedL1Pool".toLowerCase();
    public static final String speedL2PoolName = "SpeedL2ServerPool".toLowerCase();
    static {
        "C3AppServer".toLowerCase();
        "C3Server".toLowerCase();
        "VideoServer".toLowerCase();
    }
    public static final String unitedWebHost = "UnitedWebServer".toLowerCase();
    static {
        "mobile.example".toLowerCase();
    }
    public static final String strategyWebHost = "strategyweb".toLowerCase();
    static {
        "unitedwebmobile".toLowerCase();
    }
    public static final String psmsHost = "psmsserver".toLowerCase();
    static {
        "RiskWebServer".toLowerCase();
    }
    public static final String equitySalesHost = "EquitySalesServer".toLowerCase();
    public static final String amsWebHost = "AMSWebAPP".toLowerCase();
    public static final String skyMobilePoolHost = "SkyPool.mobile".toLowerCase();
    public static final String skyOutseaHost = "Skyserver.outsea".toLowerCase();
    public static final String eagleCHost = "EagleCServer".toLowerCase();
    public static final String commonServerKey = "CommonServer".toLowerCase();
    static {
        "Mob.WFT.Web".toLowerCase();
        "StockConversionServer".toLowerCase();
        "commoditywebserver".toLowerCase();
        "commoditywebserver".toLowerCase();
        "Wind.SmartAD.Service".toLowerCase();
        "bondwebserver".toLowerCase();
        "GOVWebSite".toLowerCase();
    }
    public static final String wxHost = "wx.selmetix.com.cn".toLowerCase();
    static {
        "SmartReport".toLowerCase();
        "iWindServer".toLowerCase();
        "wmstock.share".toLowerCase();
        "equities.example".toLowerCase();
        "www.kcharts.cn".toLowerCase();
        "wx.tenpay.com".toLowerCase();
        "a.app.qq.com".toLowerCase();
        "ledger.example".toLowerCase();
        "web-drcn.hispace.dbankcloud.cn".toLowerCase();
        "short.example".toLowerCase();
        "portfolio.example".toLowerCase();
        "assets.example".toLowerCase();
    }
    public static final String host3c = "3c.selmetix.com.cn".toLowerCase();
    public static final String peacallHost = "peacall.selmetix.com.cn".toLowerCase();
    public static final String peacallServerName = "peacallServer".toLowerCase();
    public static final String peacallTestHost = "peacalltest.selmetix.com.cn".toLowerCase();
    public static final String host3cTest = "3ctest.selmetix.com.cn".toLowerCase();
    public static final String[] testHosts = {host3c, peacallServerName, peacallHost, peacallTestHost, host3cTest};
    static {
        "windmoneyh5".toLowerCase();
        "shareWeb".toLowerCase();
        "AI.Face.OCR".toLowerCase();
        "SmartAD".toLowerCase();
        "SmartADMobileCDN".toLowerCase();
        "LikingServer".toLowerCase();
    }

    public ServerListManager() {

        Collections.addAll(defaultServers, skyServerHost,
                skyImHost,
                skyMobilePoolHost,
                skyOutseaHost,
                ServerListManager.wxHost,
                speedPoolName,
                speedTag,
                speedL0PoolName,
                speedL1PoolName,
                speedL2PoolName);

        List<ServerNode> serverList;
        // A failing cache read counts as an empty list and a null result is skipped, so a missing
        // cache only leaves both maps empty until the blocks load.
        try {
            serverList = LiteCache.getCacheList("SERVERLIST", ServerNode.class);
        } catch (Exception e) {
            serverList = new ArrayList<>();
        }
        if (serverList != null) {
            int serverCount = serverList.size();
            for (int i = 0; i < serverCount; i++) {
                ServerNode serverNode = serverList.get(i);
                // Null nodes are skipped; when two nodes share a name, the later one wins in both
                // maps.
                if (serverNode != null) {
                    serverAddresses.put(serverNode.getA_servername(), serverNode.getB_serveraddress());
                    activeAddresses.put(serverNode.getA_servername(), serverNode.getB_serveraddress());
                }
            }
        }
        loadSkyBlocks();
    }

    public static String normalizeUrl(String s) {
        if (!s.startsWith("http://") && !s.startsWith("https://")) {
            String lower = s.toLowerCase();
            StringBuilder sb = new StringBuilder();
            if (lower.contains(".") || !lower.contains(":")) {
                if (lower.contains(":")) {
                    String[] split = lower.split(":");
                    if (split.length == 2) {
                        if ("443".equals(split[1])) {
                            sb.append("https://");
                            sb.append(split[0]);
                        } else if ("80".equals(split[1])) {
                            sb.append("http://");
                            sb.append(split[0]);
                        } else {
                            sb.append("https://");
                            sb.append(lower);
                        }
                    } else {
                        sb.append("https://");
                        sb.append(lower);
                    }
                } else {
                    sb.append("https://");
                    sb.append(lower);
                }
            } else {
                // Colons with no dot are read as IPv6. The last colon separates the port, the
                // address part is passed between "[" and "]:", and the port is appended in every
                // branch, so 443 and 80 only choose the scheme.
                int iLastIndexOf = lower.lastIndexOf(":");
                String strSubstring = lower.substring(0, iLastIndexOf);
                String strSubstring2 = lower.substring(iLastIndexOf + 1);
                if ("443".equals(strSubstring2)) {
                    StringUtils.appendFourStrings(sb, "https://", "[", strSubstring, "]:");
                    sb.append(strSubstring2);
                } else if ("80".equals(strSubstring2)) {
                    StringUtils.appendFourStrings(sb, "http://", "[", strSubstring, "]:");
                    sb.append(strSubstring2);
                } else {
                    StringUtils.appendFourStrings(sb, "https://", "[", strSubstring, "]:");
                    sb.append(strSubstring2);
                }
            }
            return sb.toString();
        }
        return s;
    }


    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized ServerListManager getInstance() {
        if (instance == null) {
            instance = new ServerListManager();
        }
        return instance;
    }

    public static boolean isTestHost(String host) {
        // A null or empty host is never a test host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String lower = host.toLowerCase();
        for (String str : testHosts) {
            if (lower.contains(str)) {
                return true;
            }
        }
        return false;
    }

    public void resetSpeedPoolIndex(String newIpPort) {
        if (TextUtils.isEmpty(newIpPort)) {
            return;
        }
        String parsePort = parseServerList(newIpPort);
        if (TextUtils.isEmpty(parsePort)) {
            return;
        }
        List<ServerNode> serverList;
        try {
            serverList = LiteCache.getCacheList("SERVERLIST", ServerNode.class);
        } catch (Exception e) {
            serverList = new ArrayList<>();
        }
        if (serverList != null) {
            int serverCount = serverList.size();
            for (int i = 0; i < serverCount; i++) {
                ServerNode serverNode = serverList.get(i);
                if (serverNode != null && speedPoolName.equalsIgnoreCase(serverNode.getA_servername())) {
                    if (!parsePort.equalsIgnoreCase(serverNode.getB_serveraddress())) {
                        PrefsHelper prefs = PrefsHelper.getInstance();
                        prefs.editor.putInt("speedpoolindex", 0);
                        prefs.editor.commit();
                    }
                    return;
                }
            }
        }
    }


    /**
     * Turns a bracketed list into a comma-joined host:port list. Semicolons become commas first,
     * and input with neither "]" nor "|" is returned as it is, so "a;b" gives "a,b".
     */
    public final String parseServerList(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        if (raw.contains(";")) {
            raw = raw.replaceAll(";", ",");
        }
        if (!(raw.contains("]") || raw.contains("|"))) {
            return raw;
        }
        // A colon after the last "]" gives one port shared by every entry; without it the port is
        // 8443.
        String port = "8443";
        int portIndex = raw.lastIndexOf(":");
        if (portIndex > raw.lastIndexOf("]")) {
            port = raw.substring(portIndex + 1);
            raw = raw.substring(0, portIndex);
        }
        String[] splitTopLevel = raw.split("\\[");
        int groupCount = splitTopLevel.length;
        String host = null;
        // Input with no "[" group, such as "a|b", yields null.
        if (groupCount <= 1) {
            return null;
        }
        for (int i = 1; i < groupCount; i++) {
            String[] splitPipe = splitTopLevel[i].substring(0, splitTopLevel[i].indexOf("]")).split("\\|");
            int entryCount = splitPipe.length;
            for (int j = 0; j < entryCount; j++) {
                // An entry with a dot gets the port only if it has none; an entry without a dot
                // always gets it. Worked: "[a.b|c]:9000" gives "a.b:9000,c:9000".
                if (splitPipe[j].contains(".")) {
                    if (splitPipe[j].indexOf(":") < 0) {
                        splitPipe[j] = StringUtils.appendThree(new StringBuilder(), splitPipe[j], ":", port);
                    }
                } else {
                    splitPipe[j] = StringUtils.appendThree(new StringBuilder(), splitPipe[j], ":", port);
                }
                if (host == null) {
                    host = splitPipe[j];
                } else if (host.indexOf(splitPipe[j]) < 0) {
                    host = StringUtils.newBuilderOfTwo(host, ",").append(splitPipe[j]).toString();
                }
            }
        }
        return host;
    }

    /**
     * Returns one address for name, chosen at random among the comma-separated entries from
     * getServerAddress and passed through normalizeUrl. It returns null for an empty name, an
     * address with no entries, or a NullPointerException along the way.
     */
    public String pickRandomServer(String name) {
        String result = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                String serverAddr = getServerAddress(name.toLowerCase(), false);
                ArrayList<String> addresses = NumberUtils.split(serverAddr == null ? "" : serverAddr, ",");
                if (addresses.size() > 0) {
                    String specificServer = addresses.get(new Random().nextInt(addresses.size()));
                    if (specificServer != null) {
                        result = normalizeUrl(specificServer);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Looks up serverName exactly as given, so callers must pass lowercase keys. The order is
     * serverAddresses (skipped when verbose is true), then the block's address for the current
     * site flag or its default, then the wxHost address for names outside defaultServers. A
     * default server found nowhere yields null.
     */
    @Nullable
    public final String getServerAddress(String serverName, boolean verbose) {
        SkyServerBlock defaultUrl = SiteManager.getCurrentServer();
        if (defaultUrl != null) {
            defaultUrl.isIpv6();
        }
        String addr;
        if (!verbose) {
            addr = this.serverAddresses.get(serverName);
        }else {
            addr = null;
        }

        if (addr == null) {
            boolean showWarning = !verbose;
            // This first warning needs verbose to be false, an initialized app or a debug build,
            // and a ready SkyProcessor; a name with no block may also log the second warning
            // below.
            if (showWarning) {
                showWarning = (AppGlobals.initialized || DebugFlags.isDebug());
            }
            if (showWarning && SkyProcessor.isReady()) {
                LogUtil.logDebug("ServerList",StringUtils.concatStrTwo(serverName, "未在ServerList中配置，请及时处理!!!"));
            }

            // A block ends the lookup here, even when defaultServers contains the name.
            ServerEntry serverBlock = serverBlocks.get(serverName);
            if(serverBlock != null){
                String site = SiteManager.getSiteFlag();
                String siteAddr = serverBlock.addresses.get(site);
                if(siteAddr == null){
                    siteAddr = serverBlock.defaultAddress;
                }
                return siteAddr;
            }
        }

        if (addr == null && !defaultServers.contains(serverName)) {
            boolean showWarning = AppGlobals.initialized || DebugFlags.isDebug();
            if (showWarning) {
                LogUtil.logDebug("ServerList", StringUtils.concatStrTwo(serverName, "未在ServerList中配置，请及时处理!!!"));
            }
            addr = this.serverAddresses.get(ServerListManager.wxHost);
        }
        return addr;
    }

    /**
     * Copies the configured server entries into serverBlocks and puts each entry's address for the
     * current site flag, or its defaultAddress, into activeAddresses. A null or empty config is
     * filled by AddressLoader instead.
     */
    public final void loadSkyBlocks() {
        Map<String, ServerEntry> map = SkyInitApi.config.getServerEntries();
        if (map == null || map.isEmpty()) {
            if (map == null) {
                map = new HashMap<>();
            }

            //加载默认地址
            AddressLoader.loadAddresses(map);
        }

        for(String name : map.keySet()){
            // A null name or entry returns at once, so entries the iteration has not reached yet
            // are not loaded.
            if(name == null){
                return;
            }

            ServerEntry serverEntry = map.get(name);
            if(serverEntry == null){
                return;
            }

            serverBlocks.put(name, serverEntry);
            String siteFlag = SiteManager.getSiteFlag();
            String url = serverEntry.addresses.get(siteFlag);
            if(url == null){
                url = serverEntry.defaultAddress;
            }
            activeAddresses.put(name, url);
        }
    }




    /**
     * Persists only serverAddresses, as the "SERVERLIST" list that the constructor and
     * resetSpeedPoolIndex read. Entries with an empty name or address are left out, and block
     * addresses are not saved.
     */
    public void saveServerList() {
        List<ServerNode> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : serverAddresses.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                list.add(new ServerNode(entry.getKey(), entry.getValue()));
            }
        }
        LiteCache.saveCacheList("SERVERLIST", list);
    }

    /**
     * serverName must be non-null. A speed pool list is stored only when parsing yields something
     * and ActivityHelper.isEqual does not match it to the current one. Other names store servers
     * unparsed, and that value must be non-null.
     */
    public void updateServer(String serverName, String servers) {

        // The current speed pool value comes from getServerAddress, so it may be a block address
        // when serverAddresses has none. Neither branch persists anything; saveServerList does
        // that.
        if (speedPoolName.equals(serverName.toLowerCase())) {
            // 更新speedpool服务列表
            String lastServers = getServerAddress(speedPoolName, false);
            String parsed = parseServerList(servers);
            // The log records the raw servers string, not the parsed value.
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "speed",
                    StringUtils.joinFour("lastSpeedPool=", lastServers, ", servers=", servers));

            if (TextUtils.isEmpty(parsed) || ActivityHelper.isEqual(parsed, lastServers)) {
                return;
            }

            // The index is reset before the new list is stored, so it starts again at 0 for that
            // list.
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putInt("speedpoolindex", 0);
            prefs.editor.commit();

            serverAddresses.put(speedPoolName, parsed);
            activeAddresses.put(speedPoolName, parsed);
        } else {
            // 直接覆盖旧的服务器地址
            serverAddresses.put(serverName.toLowerCase(), servers);
            // Both maps receive the raw value under the lowercased name.
            activeAddresses.put(serverName.toLowerCase(), servers);
        }
    }

    /**
     * Addresses for one server name: per-site entries keyed by site flag, plus defaultAddress,
     * which is used when the current site has no entry.
     */
    public static class ServerEntry{

        public Map<String, String> addresses = new HashMap<>();

        public String defaultAddress = "";
    }
}
