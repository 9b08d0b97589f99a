/*
 * Stand-in for the QQ share wrapper: the QQ SDK is not served, so this platform can't share here.
 * init keeps the context; every share reports the missing SDK to the listener.
 */
package com.selmetix.share.platform.qq;

import android.content.Context;
import android.os.Bundle;

import app.share.callback.ShareListener;
import app.share.callback2.ShareCallback;
import app.share.callback2.ShareItem;
import app.share.model.ShareConfig2;

public class QQWrapper implements ShareCallback {
    Context context;

    public void init(Context context, ShareConfig2 config) {
        this.context = context;
    }

    private void unavailable(ShareListener listener) {
        listener.onError("分享失败", "QQ SDK not available");
    }

    @Override public void onShareStart(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareResult(Bundle item, app.share.callback.ShareCallback listener) {
        listener.onFailure(com.selmetix.share.config.PlatformName.QQ, new UnsupportedOperationException("QQ SDK not available"));
    }
    @Override public void onShareError(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareCancel(ShareItem item, ShareListener listener) { unavailable(listener); }
    @Override public void onShareComplete(ShareItem item, ShareListener listener) { unavailable(listener); }
}
