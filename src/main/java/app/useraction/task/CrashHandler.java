package app.useraction.task;

import com.selmetix.eagle.useraction.UserAction;

import app.login.util.LogUtil;

/**
 * Uncaught-exception handler that writes the throwable's message to the debug log and does nothing
 * else with the thread or exception.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final CrashHandler INSTANCE = new CrashHandler();

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        int count = UserAction.CustomThreadFactory.DEFAULT_ZERO;
        LogUtil.logDebug(throwable.getMessage());
    }
}
