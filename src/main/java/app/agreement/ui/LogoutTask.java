/*
 * Logs a logout message and clears login state: it empties the repository session id, replaces the
 * in-memory auto-login params with a fresh LoginParams, deletes the stored AUTO_LOGIN_INFO_KEY
 * entry, reports progress 0 of 0 to SkyProcessor and sets the debug logout flag.
 */
package app.agreement.ui;

import com.selmetix.sky.SkyProcessor;
import com.selmetix.util.LiteCache;

import app.debug.DebugFlags;
import app.login.request.AutoLoginCache;
import app.login.request.LoginParams;
import app.login.request.LoginRepository;
import app.sky.util.LogUtils;

public final class LogoutTask implements Runnable {

    /**
     * Shared instance; run keeps no state of its own, so it can be reused.
     */
    public static final LogoutTask INSTANCE = new LogoutTask();

    @Override
    public final void run() {
        LogUtils.log(" logout 用户登出");
        LoginRepository repository = LoginRepository.INSTANCE;
        // clear the cached login state
        repository.setSessionId(null);
        AutoLoginCache.cachedInfo = new LoginParams();
        LiteCache.deleteCache("AUTO_LOGIN_INFO_KEY");
        SkyProcessor.Holder.INSTANCE.onProgress(0, 0);
        DebugFlags.setLogoutState(true);
    }

}
