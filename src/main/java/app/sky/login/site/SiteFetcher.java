/*
 * A singleton Runnable that refreshes the recommended sites by running RecommendSiteTask on
 * SiteParseHelper's pool, always for environment 0. If the list is not ready in time, it passes
 * the list cached under "last_server_sites_0" to the same SiteListManager. The timed get does not
 * cancel the task, so the task keeps running and may still update the manager and cache later.
 */
package app.sky.login.site;

import android.os.Build;

import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.login.site.SiteParseHelper;
import com.selmetix.util.LiteCache;

import app.login3.LoginLogger;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SiteFetcher implements Runnable {
    public static final SiteFetcher INSTANCE = new SiteFetcher();

    @Override
    public void run() {
        SiteListManager manager = SiteManager.serverCache;
        ExecutorService threadPool = SiteParseHelper.threadPool;
        // Below API level 24 nothing is fetched and no update is made.
        if (Build.VERSION.SDK_INT < 24) {
            new ArrayList<SkyServerBlock>();
        } else {
            try {
                // Waits at most 1 ms for the server's sites, then falls back to the cached list
                List sites = (List) SiteParseHelper.threadPool.submit(new RecommendSiteTask(manager, 0)).get(1, TimeUnit.MILLISECONDS);
                LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u670d\u52a1\u8fd4\u56de\u7ad9\u70b9: " + Arrays.toString(sites.toArray()));
                // On success the task has already updated the manager and cache, so only logging
                // is left.
                return;
            } catch (TimeoutException te) {
                List cache = LiteCache.getCacheList("last_server_sites_" + 0, SkyServerBlock.class);
                // The cache is used only when it holds at least one site. A missing or empty cache
                // leads to the log line below and no update.
                if (cache != null && !cache.isEmpty()) {
                    LoginLogger.logMessage(StringUtils.concatStrLongStr("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u6307\u5b9a\u65f6\u95f4\u5185(", 1, "ms)\u672a\u83b7\u53d6\u7f51\u7edc\u6570\u636e,\u4f7f\u7528\u4e0a\u6b21\u63a8\u8350\u7ad9\u70b9\u7f13\u5b58: ")
                            .append(Arrays.toString(cache.toArray())).toString());
                    manager.updateRecommended(cache);
                    return;
                }
                LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u6307\u5b9a\u65f6\u95f4\u5185(1ms)\u672a\u83b7\u53d6\u7f51\u7edc\u6570\u636e,\u4e5f\u65e0\u4e0a\u6b21\u63a8\u8350\u7ad9\u70b9\u7f13\u5b58");
            } catch (Exception exception) {
                LoginLogger.logMessage("[\u63a8\u8350\u7ad9\u70b9\u83b7\u53d6]-\u7ad9\u70b9\u540c\u6b65\u83b7\u53d6\u5f02\u5e38: " + exception.getMessage());
            }
            new ArrayList<SkyServerBlock>();
        }
    }
}
