/*
 * A Runnable that drains a LogCallbackImpl's buffered text and forwards it to Logger under the
 * "login_ndk" tag.
 */
package app.sky.login.log;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.login.loginndk.impl.LogCallbackImpl;

public final class LogFlusher implements Runnable {
    public final LogCallbackImpl callback;

    public LogFlusher(LogCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogCallbackImpl log = this.callback;
        String content = log.logger.toString();
        int length = log.logger.length();
        log.logger.delete(0, length);
        // The buffer is emptied before lockFlag is reset, and the text is then logged from the
        // local copy.
        log.lockFlag.set(false);
        Logger.INSTANCE.log("login_ndk", content);
    }
}
