/*
 * Builds the recommended site list. It queries the same path on several hosts in parallel, keeps
 * the first reply that arrives, and turns each "sky" entry into a SkyServerBlock. The list is then
 * handed to SiteListManager and to a cache keyed by environment. SiteFetcher submits this task
 * with env 0 and reads the same cache key back when the task is slow. The returned list is empty
 * when every request fails, the reply is null, or its code is not 200.
 */
package app.sky.login.site;

import android.util.Pair;

import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.login.site.SiteParseHelper;
import com.selmetix.util.LiteCache;

import app.login3.LoginLogger;
import app.sky.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This is a raw Callable whose call returns an ArrayList<SkyServerBlock>, which callers cast to
 * List.
 */
public final class RecommendSiteTask implements Callable {
    public final SiteListManager listener;
    public final int env;

    public RecommendSiteTask(SiteListManager listener, int env) {
        this.listener = listener;
        this.env = env;
    }

    @Override
    public Object call() {
        SiteListManager manager = this.listener;
        int env = this.env;
        ArrayList<String> urls = new ArrayList();
        final String apiPath = "authsite/querysite/skyServerNode";
        // Environment 1 queries a single test host, and any other value queries three fixed hosts,
        // each followed by the same path.
        if (env == 1) {
            urls.add("https://test.sites.example/" + apiPath);
        } else {
            String[] DEFAULT_SKY_URLS = new String[]{"https://203.0.113.1/", "https://203.0.113.2/", "https://203.0.113.3/"};
            for (int index = 0; index < DEFAULT_SKY_URLS.length; ++index) {
                String baseUrl = DEFAULT_SKY_URLS[index];
                urls.add(baseUrl + apiPath);
            }
        }

        ArrayList<ServerQueryTask> requests = new ArrayList();
        for (String url : urls) {
            requests.add(new ServerQueryTask(url));
        }

        SiteParseHelper.ServerResponse response = null;
        try {
            // invokeAny returns the result of the first task that finishes without throwing and
            // cancels the rest. If all tasks fail it throws, and response stays null.
            response = (SiteParseHelper.ServerResponse) SiteParseHelper.threadPool.invokeAny(requests);
            LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u63a8\u8350\u63a5\u53e3\u8fd4\u56de:" + JsonUtils.toJson(response));
        } catch (Exception e) {
            LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]- invokeAny \u83b7\u53d6\u7ad9\u70b9\u5931\u8d25: " + e.getMessage());
        }

        ArrayList<SkyServerBlock> all_servers = new ArrayList();
        if (response != null) {
            if (response.retCode == 200) {
                List<SiteParseHelper.Server> serverList = response.serverInfoList;
                for (SiteParseHelper.Server server1 : serverList) {
                    List<SiteParseHelper.SiteRes> serves = server1.serverInfos;
                    String webServer = "";

                    String ip;
                    // The last "web" entry in a group wins, and webServer stays empty when the
                    // group has none. Every sky block built from that group gets the same value.
                    for (SiteParseHelper.SiteRes server : serves) {
                        ip = server.ipType;
                        if (ip != null && !ip.isEmpty() && !server.ipType.equals("sky") && server.ipType.equals("web")) {
                            webServer = "https://" + server.ip;
                        }
                    }

                    for (SiteParseHelper.SiteRes servera : serves) {
                        ip = servera.ipType;
                        if ("sky".equals(ip)) {
                            SkyServerBlock skyServerBlock = new SkyServerBlock();
                            // Maps the site's city to its flag and id
                            Pair<String, Integer> flag;
                            // The first city check (cnName, or enName "Nanjing" or "nj") gives
                            // NJ/1, and the second (cnName, or "Shanghai" or "sh") gives SH/2. The
                            // third, which checks only cnName, gives HK1/4, and anything else also
                            // falls back to NJ/1. For example, enName "sh" yields flag "SH" and id
                            // 2.
                            if (!JsonUtils.isMatch(server1.cnName, "\u5357\u4eac") && !JsonUtils.isMatch(server1.enName, "Nanjing") && !JsonUtils.isMatch(server1.enName, "nj")) {
                                if (!JsonUtils.isMatch(server1.cnName, "\u4e0a\u6d77") && !JsonUtils.isMatch(server1.enName, "Shanghai") && !JsonUtils.isMatch(server1.enName, "sh")) {
                                    if (JsonUtils.isMatch(server1.cnName, "\u9999\u6e2f")) {
                                        flag = new Pair("HK1", 4);
                                    } else {
                                        flag = new Pair("NJ", 1);
                                    }
                                } else {
                                    flag = new Pair("SH", 2);
                                }
                            } else {
                                flag = new Pair("NJ", 1);
                            }

                            skyServerBlock.id = (Integer) flag.second;
                            skyServerBlock.ip = servera.ip;
                            // The port defaults to 443 when servera.port is null or not a number,
                            // because parseInt throws NumberFormatException for both.
                            int port = 443;
                            try {
                                port = Integer.parseInt(servera.port);
                            } catch (Exception e) {
                            }
                            skyServerBlock.port = port;
                            // createTime records when this block was built locally, not a time
                            // sent by the server.
                            skyServerBlock.createTime = System.currentTimeMillis();
                            // The ISP likewise defaults to 1 when the group's isp string does not
                            // parse.
                            int isp = 1;
                            try {
                                isp = Integer.parseInt(server1.isp);
                            } catch (Exception e) {
                            }
                            skyServerBlock.isp = isp;
                            skyServerBlock.setCnName(server1.cnName);
                            skyServerBlock.setEnName(server1.enName);
                            skyServerBlock.setReserve(false);
                            skyServerBlock.setSiteFlag((String) flag.first);
                            skyServerBlock.webServer = webServer;
                            skyServerBlock.enable = server1.enable;
                            all_servers.add(skyServerBlock);
                        }
                    }
                }

                LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u670d\u52a1\u63a8\u8350\u7ad9\u70b9\u6570\u636e\u7f13\u5b58\u81f3\u672c\u5730");
                // An empty result leaves both the manager and the previous cache untouched, so a
                // reply without sky entries keeps the last good list.
                if (!all_servers.isEmpty()) {
                    manager.updateRecommended(all_servers);
                    StringBuilder cacheKey = new StringBuilder();
                    cacheKey.append("last_server_sites_");
                    // With env 0 the key is "last_server_sites_0", which is the key SiteFetcher
                    // reads back.
                    cacheKey.append(env);
                    LiteCache.saveCacheList(cacheKey.toString(), all_servers);
                }
            }
        }

        // The list is returned even when empty, so callers never receive null from this method.
        return all_servers;
    }
}
