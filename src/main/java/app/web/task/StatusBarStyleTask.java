/*
 * Sets the host activity's status bar appearance. The colour string only chooses the system UI
 * flag, while styleFlag is passed on to LogUtil.setStatusBarColor.
 */
package app.web.task;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.login.util.LogUtil;
import app.jsbridge.HybridHandler;

public final class StatusBarStyleTask implements Runnable {
    public final WebBridgeDelegate host;
    public final String colorValue;
    public final int styleFlag;

    public StatusBarStyleTask(WebBridgeDelegate host, String colorValue, int styleFlag) {
        this.host = host;
        this.colorValue = colorValue;
        this.styleFlag = styleFlag;
    }

    @Override
    public void run() {
        HybridHandler host = this.host;
        String statusBarColor = colorValue;
        int styleCode = styleFlag;
        Activity activity = host.activity;
        // The flag step runs only on API 23 and above; the colour call below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the exact strings "#FFFFFF" and "#FFFFFFFF" count as white, so "#ffffff" takes
            // the LAYOUT_STABLE branch. setSystemUiVisibility replaces the previous flags rather
            // than adding to them.
            if (!("#FFFFFF".equals(statusBarColor) || "#FFFFFFFF".equals(statusBarColor))) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                //将状态栏字体颜色变为深色一面方便用户辨认.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        LogUtil.setStatusBarColor(host.activity, styleCode);
    }
}
