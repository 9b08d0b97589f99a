package lib.core.thread.task;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.resource.StringIds;

/**
 * Posted a moment after an activity pauses: when the app is by then no longer in the foreground
 * (another app covers it), the user is told that this app went to the background.
 */
public class AntiHijackRunnable implements Runnable {
    @Override
    public void run() {
        if (!AppUtils.isAppForeground()) {
            ToastUtils.showLong(StringIds.HiJacking_tip2);
        }
    }
}
