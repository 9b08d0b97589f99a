/*
 * Handles an expired session by logging it, running one automatic login with a fresh session from
 * the processor, and posting the resulting code to the UI thread as a ReloginTask.
 */
package app.sky2;

import app.login3.LoginLogger;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;

public final class SessionExpiredTask implements Runnable {
    public final SkyProcessor processor;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        LoginLogger.logMessage("onUpdateSession session \u5931\u6548\uff0c\u91cd\u65b0\u767b\u5f55");
        // The login call finishes on the current thread before the ReloginTask is posted, so the
        // code it carries is final.
        int code = processor.loginController.autoLoginOnce(processor.createSession());
        ThreadUtils.runOnUiThread(new ReloginTask(processor, code));
    }

    public SessionExpiredTask(SkyProcessor skyProcessor) {
        this.processor = skyProcessor;
    }
}
