/*
 * Bridges an asynchronous HTTP callback to a CompletableFuture: errors complete it exceptionally,
 * and successes complete it with the reply parsed into a ServerResponse. When
 * AppGlobals.initialized or debug mode holds, the parsed body comes from SiteParseHelper.siteHost,
 * which is loaded from a bundled asset.
 */
package app.sky.login.site;

import android.text.TextUtils;

import com.selmetix.sky.login.site.SiteParseHelper;

import app.debug.DebugFlags;
import app.globals.AppGlobals;
import app.helper.ActivityHelper;
import app.net.params.HttpUtil.HttpCallback;
import app.sky.util.JsonUtils;

import java.util.concurrent.CompletableFuture;

import okhttp3.Call;

public class ServerResponseCallback extends HttpCallback {
    public final CompletableFuture future;

    public ServerResponseCallback(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public void onError(Call call, Exception error) {
        this.future.completeExceptionally(error);
    }

    @Override
    public void onSuccess(Object data) {

        String responseJson = (String) data;
        boolean isApp = AppGlobals.initialized || DebugFlags.isDebug();

        // In this mode a bundled response file, when present, replaces the server's answer
        if (isApp) {
            // siteHost is static, so the asset is read again only while the field is still empty,
            // and the loaded text is then shared by every request.
            if (TextUtils.isEmpty(SiteParseHelper.siteHost))
                SiteParseHelper.siteHost = ActivityHelper.readAssetText("sky_recommend_sites_rsq.json");

            if (!TextUtils.isEmpty(SiteParseHelper.siteHost)) {

                String json;
                if (TextUtils.isEmpty(SiteParseHelper.siteHost))
                    SiteParseHelper.siteHost = ActivityHelper.readAssetText("sky_recommend_sites_rsq.json");

                json = SiteParseHelper.siteHost;
                SiteParseHelper.ServerResponse response =
                        JsonUtils.parseObject(json,
                                SiteParseHelper.ServerResponse.class);
                // The server's own reply in responseJson is ignored on this path.
                this.future.complete(response);
                return;
            }
        }

        // A null parse result completes the future normally with null. RecommendSiteTask then
        // treats it like a failed query and returns an empty list.
        SiteParseHelper.ServerResponse response = JsonUtils.parseObject(responseJson,
                SiteParseHelper.ServerResponse.class);
        this.future.complete(response);
    }
}
