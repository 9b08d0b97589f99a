/*
 * Performs one blocking site query. It posts a small JSON body to its URL and waits on a future
 * that ServerResponseCallback completes from the HTTP result.
 */
package app.sky.login.site;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.login.site.SiteParseHelper;

import app.sky.util.JsonUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

public final class ServerQueryTask implements Callable<Object> {
    public final String url;

    public ServerQueryTask(String url) {
        this.url = url;
    }

    @Override
    public Object call() {
        String targetUrl = this.url;
        CompletableFuture<SiteParseHelper.ServerResponse> future = new CompletableFuture();
        JSONObject payload = new JSONObject();
        payload.put("terminalType", SkyInitApi.config.getKeyAt(5));
        payload.put("ip", "");
        JsonUtils.postJson(targetUrl, payload.toJSONString(), new ServerResponseCallback(future));
        try {
            // This blocks the pool thread until the callback completes the future. An HTTP error
            // arrives as an ExecutionException and is rethrown unchecked, so invokeAny counts this
            // task as failed.
            return future.get();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
