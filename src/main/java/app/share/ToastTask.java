/*
 * Shows a fixed toast text through JsonUtils; INSTANCE is shared, since the task holds no state.
 */
package app.share;

import app.sky.util.JsonUtils;

public final class ToastTask implements Runnable {
    public static final ToastTask INSTANCE = new ToastTask();

    @Override
    public void run() {
        JsonUtils.showToast("未安装微信", 0);
    }
}
