/*
 * Stand-in for the Weibo share wrapper: the Weibo SDK is not served, so this platform can't share here.
 * init keeps the context; every share reports the missing SDK to the listener.
 */
package com.selmetix.share.platform.weibo;

import android.content.Context;
import android.os.Bundle;

import app.share.callback.ShareListener;
import app.share.callback2.ShareCallback;
import app.share.callback2.ShareItem;
import app.share.model.ShareConfig2;

public class WeiboWrapper implements ShareCallback {
    Context context;

    public void init(Context context, ShareConfig2 config) {
        this.context = context;
    }

    private void unavailable(ShareListener listener) {
        listener.onError("分享失败", "Weibo SDK not available");
    }

    @Override public void onShareStart(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareResult(Bundle item, app.share.callback.ShareCallback listener) {
        listener.onFailure(com.selmetix.share.config.PlatformName.Weibo, new UnsupportedOperationException("Weibo SDK not available"));
    }
    @Override public void onShareError(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareCancel(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareComplete(ShareItem item, ShareListener listener) { unavailable(listener); }
}
